/*
 * Compares every int id that aapt wrote to target/aapt/R.txt with the same field in both committed
 * R classes.
 */
package de.cyvatia.android.task.manager;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

/**
 * The committed R classes are compiled, aapt's own R is not: each resource that aapt packed must
 * have the id that both committed R classes give it (res/values/public.xml pins them).
 */
public class ResourceIdsTest {

  private static int committedId(Class<?> r, String type, String name) throws Exception {
    // Loads the nested class R$type by reflection and reads its static field, so a missing type or
    // name fails the test with an exception.
    return Class.forName(r.getName() + "$" + type).getField(name).getInt(null);
  }

  @Test
  public void packedResourcesKeepTheCommittedIds() throws Exception {
    List<String> lines = Files.readAllLines(Paths.get("target/aapt/R.txt"));
    for (String line : lines) {
      String[] parts = line.split(" ");
      // Only plain int rows are checked; other rows, such as int[] styleables, are skipped.
      if (!"int".equals(parts[0])) {
        continue;
      }
      // Integer.decode accepts the 0x hex form that aapt writes.
      int packed = Integer.decode(parts[3]);
      assertEquals(line, packed, committedId(R.class, parts[1], parts[2]));
      assertEquals(line, packed, committedId(de.cyvatia.android.R.class, parts[1], parts[2]));
    }
  }
}
