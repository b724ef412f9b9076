package de.cyvatia.android.task.manager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.cyvatia.android.core.data.Application;
import de.cyvatia.android.task.manager.R;

import java.util.Arrays;

/**
 * This is the adapter class for the list of default applications.
 */
public class DefaultApplicationsListAdapter extends BaseAdapter
{
   /**
    * Every method uses this context, so it must not be null.
    */
   private Context       m_context;                           // The context as provided in the constructor
   /**
    * This is the caller's own array; the constructor's sort reorders it in place.
    */
   private Application[] m_defaultApplications;               // The array of applications as provided in the constructor
   
   // ------------------------------------------------------------------------------------------------
   // DefaultApplicationsListAdapter
   // ------------------------------------------------------------------------------------------------
   /**
    * The constructor saves the context and array of default applications and sorts the array of default
    * applications.
    * 
    * @param context
    *          The context denotes the Activity for which the information is needed.
    * @param defaultApplications
    *          The array of applications contains the default applications.
    */
   public DefaultApplicationsListAdapter(Context context, Application[] defaultApplications)
   {
      this.m_context = context;
      this.m_defaultApplications = defaultApplications;
      // Sorting relies on the natural ordering of Application and throws on null elements or a
      // null array.
      Arrays.sort(this.m_defaultApplications);
   }
   
   // ------------------------------------------------------------------------------------------------
   // getCount
   // ------------------------------------------------------------------------------------------------
   /**
    * This method returns the number of default applications, i.e. the size of the array of default
    * applications.
    * 
    * @return The number of default applications is returned.
    * 
    * @see android.widget.Adapter#getCount()
    */
   public int getCount()
   {
      // Positions passed to the other methods always lie between 0 and length - 1; an empty array
      // gives an empty list.
      return this.m_defaultApplications.length;
   }
   
   // ------------------------------------------------------------------------------------------------
   // getItem
   // ------------------------------------------------------------------------------------------------
   /**
    * This method returns the information for the default application at the given location of the list.
    * 
    * @param position
    *          The position of the information is provided.
    * 
    * @return The information of the default application is returned.
    * 
    * @see android.widget.Adapter#getItem(int)
    */
   public Object getItem(int position)
   {
      return this.m_defaultApplications[ position ];
   }
   
   // ------------------------------------------------------------------------------------------------
   // getItemId
   // ------------------------------------------------------------------------------------------------
   /**
    * This method returns the ID of the item, which is always <code>0</code>.
    * 
    * @param position
    *          The position of the information is provided.
    * 
    * @return The ID is returned.
    * 
    * @see android.widget.Adapter#getItemId(int)
    */
   public long getItemId(int position)
   {
      // All rows share ID 0, so item IDs cannot identify a row.
      return 0;
   }
   
   // ------------------------------------------------------------------------------------------------
   // getView
   // ------------------------------------------------------------------------------------------------
   /**
    * This method returns the view for the given position. If a view already exists to be used for the
    * item field values get set otherwise a new view gets inflated from the
    * <code>default_applications_row.xml</code> layout file. Then the item field values are set too.
    * 
    * @param position
    *          The position on which the layout resides (among other important information like which
    *          item with all its details) is provided.
    * @param convertView
    *          The old view to be updated. Should be the same type as returned by
    *          {@link #getItemViewType(int)}. If this is <code>null</code> a new should be inflated.
    * @param parent
    *          The parent that this view will eventually be attached to.
    * 
    * @return The already existing view will be returned or a newly inflated view will get returned.
    * 
    * @see android.widget.Adapter#getView(int, View, ViewGroup)
    */
   public View getView(int position, View convertView, ViewGroup parent)
   {
      // A recycled row may show another item, so setValues must overwrite every field it owns.
      if ( convertView != null )
      {
         // ------------------------------------------------------------------------------------------------
         // Change the contents of an already inflated layout.
         // ------------------------------------------------------------------------------------------------
         this.setValues(position, convertView);
      }
      else
      {
         // ------------------------------------------------------------------------------------------------
         // Inflate the layout.
         // ------------------------------------------------------------------------------------------------
         LayoutInflater inflater = (LayoutInflater) this.m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         
         // ------------------------------------------------------------------------------------------------
         // Get a view which represents the row and then change the contents of the "inflated" layout.
         // ------------------------------------------------------------------------------------------------
         View defaultApplicationsRow = inflater.inflate(R.layout.default_applications_row, null);
         this.setValues(position, defaultApplicationsRow);
         convertView = defaultApplicationsRow;
      }
      
      return convertView;
   }
   
   // ------------------------------------------------------------------------------------------------
   // setValues
   // ------------------------------------------------------------------------------------------------
   /**
    * This method is used for setting the item field values to show.
    * 
    * @param position
    *          The position on which the layout resides (among other important information like which
    *          item with all its details) is provided.
    * @param defaultApplicationsRow
    *          The default applications row view.
    */
   private void setValues(int position, View defaultApplicationsRow)
   {
      // ------------------------------------------------------------------------------------------------
      // Get the application information and set the information on the screen.
      // ------------------------------------------------------------------------------------------------
      Application defaultApplication = this.m_defaultApplications[ position ];
      
      // These IDs belong to default_applications_row; a missing ID makes findViewById return null
      // and the setters throw.
      ImageView defaultApplicationIcon = (ImageView) defaultApplicationsRow.findViewById(R.id.defaultApplicationIcon);
      TextView defaultApplicationLabel = (TextView) defaultApplicationsRow.findViewById(R.id.defaultApplicationLabel);
      TextView defaultApplicationDetails = (TextView) defaultApplicationsRow.findViewById(R.id.defaultApplicationDetails);
      
      // Apps without a loadable icon get the same placeholder used in the applications list.
      Drawable icon = defaultApplication.getApplicationIcon();
      if ( icon == null )
         icon = this.m_context.getResources().getDrawable(R.drawable.sym_app_on_sd_unavailable_icon);
      String label = defaultApplication.getApplicationLabel();
      if ( (label == null) || (label.length() == 0) )
         label = this.m_context.getResources().getString(R.string.app_unknown);
      // Missing details become an empty string rather than placeholder text. This also clears
      // details left over in a recycled row.
      String details = defaultApplication.getApplicationDetails();
      if ( (details == null) || (details.length() == 0) )
         details = "";
      
      defaultApplicationIcon.setImageDrawable(icon);
      defaultApplicationLabel.setText(label);
      defaultApplicationDetails.setText(details);
      
      // Unlike the applications list, this row shows only the system badge, with no SD-card or
      // permission badges.
      this.showSystemIcon(defaultApplicationsRow, defaultApplication);
   }
   
   // ------------------------------------------------------------------------------------------------
   // showSystemIcon
   // ------------------------------------------------------------------------------------------------
   /**
    * This method decides whether to show the system icon besides the application name or not.
    * 
    * @param applicationRow
    *          The application row view.
    * @param defaultApplication
    *          The information about the particular application.
    * 
    * @see de.cyvatia.android.core.data.Application#isSystemApplication()
    */
   private void showSystemIcon(View applicationRow, Application defaultApplication)
   {
      ImageView systemView = (ImageView) applicationRow.findViewById(R.id.system);
      // The badge is hidden first so that a recycled row does not keep it; INVISIBLE keeps its
      // space so the row does not shift.
      systemView.setVisibility(ImageView.INVISIBLE);
      if ( defaultApplication.isSystemApplication() )
         systemView.setVisibility(ImageView.VISIBLE);
   }
}
