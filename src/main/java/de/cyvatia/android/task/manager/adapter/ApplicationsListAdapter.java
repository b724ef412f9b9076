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
 * This is the adapter class for the list of applications.
 */
public class ApplicationsListAdapter extends BaseAdapter
{
   /**
    * Every method dereferences this context, so the constructor must receive a non-null one; it is
    * kept for inflating rows and loading fallback resources.
    */
   private Context       m_context;                    // The context as provided in the constructor
   /**
    * This is the same array the caller passed, not a copy, so the in-place sort in the constructor
    * reorders the caller's array as well.
    */
   private Application[] m_applications;               // The array of applications as provided in the
                                                       // constructor
   
   // ------------------------------------------------------------------------------------------------
   // ApplicationsListAdapter
   // ------------------------------------------------------------------------------------------------
   /**
    * The constructor saves the context and array of applications and sorts the array of applications.
    * 
    * @param context
    *          The context denotes the Activity for which the information is needed.
    * @param applications
    *          The array of applications contains the applications.
    */
   public ApplicationsListAdapter(Context context, Application[] applications)
   {
      this.m_context = context;
      this.m_applications = applications;
      // Arrays.sort uses the natural ordering of Application, so it must implement Comparable; a
      // null element or an element that is not Comparable throws here. A null array throws before
      // any row is shown.
      Arrays.sort(this.m_applications);
   }
   
   // ------------------------------------------------------------------------------------------------
   // getCount
   // ------------------------------------------------------------------------------------------------
   /**
    * This method returns the number of applications, i.e. the size of the array of applications.
    * 
    * @return The number of applications is returned.
    * 
    * @see android.widget.Adapter#getCount()
    */
   public int getCount()
   {
      // The view asks for exactly this many rows, so every position passed to getItem and
      // setValues lies between 0 and length - 1. An empty array yields an empty list.
      return this.m_applications.length;
   }
   
   // ------------------------------------------------------------------------------------------------
   // getItem
   // ------------------------------------------------------------------------------------------------
   /**
    * This method returns the information for the application at the given location of the list.
    * 
    * @param position
    *          The position of the information is provided.
    * 
    * @return The information of the application is returned.
    * 
    * @see android.widget.Adapter#getItem(int)
    */
   public Object getItem(int position)
   {
      return this.m_applications[ position ];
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
      // Every row reports the same ID, so anything that relies on item IDs to tell rows apart
      // (stable IDs, checked-item tracking by ID) cannot distinguish them.
      return 0;
   }
   
   // ------------------------------------------------------------------------------------------------
   // getView
   // ------------------------------------------------------------------------------------------------
   /**
    * This method returns the view for the given position. If a view already exists to be used for the
    * item field values get set otherwise a new view gets inflated from the
    * <code>applications_row.xml</code> layout file. Then the item field values are set too.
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
      // A recycled row may still show another application's data. setValues therefore has to write
      // every field and reset every icon's visibility on each call.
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
         View applicationRow = inflater.inflate(R.layout.applications_row, null);
         // The row is filled in before it is returned, so a new row and a recycled row reach the
         // list in the same state.
         this.setValues(position, applicationRow);
         convertView = applicationRow;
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
    * @param applicationRow
    *          The application row view.
    */
   private void setValues(int position, View applicationRow)
   {
      // ------------------------------------------------------------------------------------------------
      // Get the application information and set the information on the screen.
      // ------------------------------------------------------------------------------------------------
      Application application = this.m_applications[ position ];
      
      // These IDs must exist in applications_row; if one is missing, findViewById returns null and
      // the setter below throws.
      ImageView applicationIcon = (ImageView) applicationRow.findViewById(R.id.applicationIcon);
      TextView applicationLabel = (TextView) applicationRow.findViewById(R.id.applicationLabel);
      TextView versionName = (TextView) applicationRow.findViewById(R.id.versionName);
      
      // Apps whose icon cannot be loaded, such as an app on an unmounted SD card, get a fixed
      // placeholder instead of keeping the icon of a recycled row.
      Drawable icon = application.getApplicationIcon();
      if ( icon == null )
         icon = this.m_context.getResources().getDrawable(R.drawable.sym_app_on_sd_unavailable_icon);
      String label = application.getApplicationLabel();
      // A null or empty label is replaced with a localized "unknown" text so that the row never
      // shows a blank name.
      if ( (label == null) || (label.length() == 0) )
         label = this.m_context.getResources().getString(R.string.app_unknown);
      String version = application.getVersionName();
      if ( (version == null) || (version.length() == 0) )
         version = this.m_context.getResources().getString(R.string.version_unknown);
      
      applicationIcon.setImageDrawable(icon);
      applicationLabel.setText(label);
      versionName.setText(version);
      
      // All three helpers first hide their icons and then show only the ones that apply. This
      // matters for recycled rows, which may still have icons visible from an earlier item.
      this.showSDCardIcon(applicationRow, application);
      this.showSystemIcon(applicationRow, application);
      this.showPermissions(applicationRow, application);
   }
   
   // ------------------------------------------------------------------------------------------------
   // showSDCardIcon
   // ------------------------------------------------------------------------------------------------
   /**
    * This method decides whether to show the little SD-card icon besides the application name or not.
    * 
    * @param applicationRow
    *          The application row view.
    * @param application
    *          The information about the particular application.
    * 
    * @see de.cyvatia.android.core.data.Application#isInstalledOnSDCard()
    */
   private void showSDCardIcon(View applicationRow, Application application)
   {
      // INVISIBLE rather than GONE keeps the icon's space reserved, so the row layout does not
      // shift between apps that have the badge and apps that do not.
      ImageView onSdCardView = (ImageView) applicationRow.findViewById(R.id.onSdcard);
      onSdCardView.setVisibility(ImageView.INVISIBLE);
      // Installed-on-SD takes precedence: an app that is already on the card and also movable
      // shows only the "on card" image.
      if ( application.isInstalledOnSDCard() )
      {
         onSdCardView.setVisibility(ImageView.VISIBLE);
         onSdCardView.setImageResource(R.drawable.stat_notify_sdcard);
      }
      else if ( application.canBeMovedToSDCard() )
      {
         onSdCardView.setVisibility(ImageView.VISIBLE);
         onSdCardView.setImageResource(R.drawable.stat_notify_sdcard_prepare);
      }
   }
   
   // ------------------------------------------------------------------------------------------------
   // showSystemIcon
   // ------------------------------------------------------------------------------------------------
   /**
    * This method decides whether to show the system icon besides the application name or not.
    * 
    * @param applicationRow
    *          The application row view.
    * @param application
    *          The information about the particular application.
    * 
    * @see de.cyvatia.android.core.data.Application#isSystemApplication()
    */
   private void showSystemIcon(View applicationRow, Application application)
   {
      // This is reset to INVISIBLE first, because a recycled row may still show the system badge
      // from a previous system app.
      ImageView systemView = (ImageView) applicationRow.findViewById(R.id.system);
      systemView.setVisibility(ImageView.INVISIBLE);
      if ( application.isSystemApplication() )
         systemView.setVisibility(ImageView.VISIBLE);
   }
   
   // ------------------------------------------------------------------------------------------------
   // showPermissions
   // ------------------------------------------------------------------------------------------------
   /**
    * This method decides whether to show the little icons besides the application name or not.
    * 
    * @param applicationRow
    *          The application row view.
    * @param application
    *          The information about the particular application.
    */
   private void showPermissions(View applicationRow, Application application)
   {
      // Each ID must exist in the row layout, otherwise the matching setVisibility call throws.
      ImageView secureView = (ImageView) applicationRow.findViewById(R.id.secure);
      ImageView phoneCallView = (ImageView) applicationRow.findViewById(R.id.phone_call);
      ImageView emailView = (ImageView) applicationRow.findViewById(R.id.email);
      ImageView gpsView = (ImageView) applicationRow.findViewById(R.id.gps);
      ImageView syncView = (ImageView) applicationRow.findViewById(R.id.sync);
      ImageView sdCardView = (ImageView) applicationRow.findViewById(R.id.sdcard);
      
      // All six badges are hidden before any is shown, so a recycled row never keeps a permission
      // badge that belongs to a different app.
      secureView.setVisibility(ImageView.INVISIBLE);
      phoneCallView.setVisibility(ImageView.INVISIBLE);
      emailView.setVisibility(ImageView.INVISIBLE);
      gpsView.setVisibility(ImageView.INVISIBLE);
      syncView.setVisibility(ImageView.INVISIBLE);
      sdCardView.setVisibility(ImageView.INVISIBLE);
      
      if ( application.canAccessPrivateData() )
         secureView.setVisibility(ImageView.VISIBLE);
      if ( application.canMakeCalls() )
         phoneCallView.setVisibility(ImageView.VISIBLE);
      // The SMS permission is shown through the view with ID email. A change to the layout must
      // keep that pairing.
      if ( application.canSendSms() )
         emailView.setVisibility(ImageView.VISIBLE);
      if ( application.canAccessLocation() )
         gpsView.setVisibility(ImageView.VISIBLE);
      // The internet permission is shown through the view with ID sync.
      if ( application.canAccessInternet() )
         syncView.setVisibility(ImageView.VISIBLE);
      if ( application.canAccessSdCard() )
         sdCardView.setVisibility(ImageView.VISIBLE);
   }
}
