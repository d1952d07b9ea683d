/*
 * Drives the on-screen control overlay of a camera activity: it finds its views by id, wires their
 * click listeners and keeps boolean state flags that manageVisibility turns into visibility, icons
 * and on/off colours. The listeners that change state update these flags, and some shared static
 * fields in Global and CameraUtils, then call manageVisibility, so the views are redrawn from
 * state rather than edited one by one. Each opening step is recorded in an ordered back list
 * without duplicates, and pop_back_list undoes the newest one by calling the same switch method a
 * tap would. The help, setting and share panels exclude one another, as do the loupe and lum
 * modes.
 */
package com.valvaRix.presbyt;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * this class helps for complex controls visibility
 * 
 * */

public class H_controls {

	/**
	 * Codes stored in last_actions, one per step that pop_back_list can undo; the switch there
	 * must have a case for each code or the step is reported as not undone.
	 */
	private static final int CONTROL    = 0;
	private static final int COMPLEMENT = 1;
	private static final int LOCK       = 2;
	private static final int HELP       = 3;
	private static final int SETTING    = 4;
	private static final int SHARE      = 5;


	/**
	 * ressource_for_ferme is shown on the control button while the controls are open,
	 * ressource_for_ouvre while they are closed.
	 */
	private Drawable ressource_for_ferme ;
	private Drawable ressource_for_ouvre ;
	Settings setting                = null;

	/**
	 * Back stack of the codes above, oldest first, each code at most once. For example, opening
	 * the controls, then the complement, then help gives [CONTROL, COMPLEMENT, HELP].
	 */
	private List< Integer > last_actions = new ArrayList< Integer >();

	// control states
	private boolean loupe_activated, lum_activated, help_activated, setting_activated, share_activated, c_open, cc_open;
	private Drawable ressource_for_grande_loupe, ressource_for_grand_soleil, ressource_for_petite_loupe, ressource_for_petit_soleil ;
	private Activity activity;
	private Resources resource;
	private View controls_right_view;
	private View complement_controls_view;
	private View flash_background;
	private View control_button;
	private View pub;
	private View complement_button;
	private View help_control;
	private View help_view;
	private View setting_control;
	private View setting_view;
	private View share_view;
	private View share;
	private View send;
	private View rate;
	private View buy;
	private View share_control;
	private ImageView loupe_control;
	private ImageView lum_control, little_letter, big_letter;
	private View	freeze_background;
	private View	photo_gallery;


	/**
	 * Starts as the number of entries in the app's picture folder and grows by one per successful
	 * photo; with last_photo_failed it decides whether the gallery button shows.
	 */
	private int photo_count;
	private boolean last_photo_failed;

	private View	photo_view;

	private View	seek;
	/**
	 * Needs the activity's layout already in place, because every view is looked up by id and used
	 * at once; an id that is not found gives null and the first call on it throws.
	 */
	H_controls( Activity activity_ ) {
		loupe_activated   =
				lum_activated         =
				help_activated        =
				setting_activated     =
				share_activated       =
				c_open                =
				cc_open               =
				false;

		photo_count       = 0;
		last_photo_failed = false;

		activity          = activity_;
		resource          = activity.getResources();

		String app_string = resource.getString( R.string.app_name );
		// Spaces in the app name become underscores to form the folder name, so "a b" gives the
		// folder "a_b" under the public Pictures directory.
		app_string = app_string.replaceAll( " ", "_" );
		File root = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES );

		// count the photos already saved in the app folder
		File photo_root = new File( root.getAbsolutePath() + "/" + app_string );
		// listFiles returns null when the folder does not exist or cannot be read, which leaves
		// photo_count at 0 instead of throwing.
		File[] list_files = photo_root.listFiles();

		if( list_files != null ) {
			photo_count = list_files.length;
		}

		pub             = activity.findViewById( R.id.pub_layout );
		share           = activity.findViewById( R.id.share_share );
		send            = activity.findViewById( R.id.share_send );
		rate            = activity.findViewById( R.id.share_rate );
		buy             = activity.findViewById( R.id.share_buy );
		// These drawables are read from the views' current images before any are replaced, so they
		// keep the layout's original icons.
		ressource_for_grande_loupe = ( (ImageView) activity.findViewById( R.id.h_loupe_control ) ).getDrawable();
		ressource_for_grand_soleil = ( (ImageView) activity.findViewById( R.id.h_big_letter_conttainer ) ).getDrawable();
		ressource_for_petit_soleil = ( (ImageView) activity.findViewById( R.id.h_little_letter_conttainer ) ).getDrawable();

		// The mask keeps only the screen size class; small and undefined sizes fall to the
		// "normal" branch along with normal ones.
		int screen_conf = resource.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		if( screen_conf == Configuration.SCREENLAYOUT_SIZE_LARGE ) {
			Global.screen_size = "large";
			ressource_for_petite_loupe  = resource.getDrawable( R.drawable.large_petite_loupe );
			ressource_for_grande_loupe  = resource.getDrawable( R.drawable.large_grande_loupe_lock );
			ressource_for_ferme         = resource.getDrawable( R.drawable.large_ferme );
		}
		else if( screen_conf == Configuration.SCREENLAYOUT_SIZE_XLARGE ) {
			Global.screen_size = "xlarge";
			ressource_for_petite_loupe  = resource.getDrawable( R.drawable.xlarge_petite_loupe );
			ressource_for_grande_loupe  = resource.getDrawable( R.drawable.xlarge_grande_loupe_lock );
			ressource_for_ferme         = resource.getDrawable( R.drawable.xlarge_ferme );
		}
		else {
			Global.screen_size = "normal";

			ressource_for_petite_loupe  = resource.getDrawable( R.drawable.normal_petite_loupe );
			ressource_for_grande_loupe  = resource.getDrawable( R.drawable.normal_grande_loupe_lock );
			ressource_for_ferme         = resource.getDrawable( R.drawable.normal_ferme );
		}

		// Captured before manageVisibility first swaps the button image, so it holds the layout's
		// own closed-state icon.
		ressource_for_ouvre         = ( (ImageView) activity.findViewById( R.id.h_control_button ) ).getDrawable();

		little_letter                  = activity.findViewById( R.id.h_little_letter_conttainer );
		big_letter                     = activity.findViewById( R.id.h_big_letter_conttainer );
		control_button                 = activity.findViewById( R.id.h_control_button );
		complement_controls_view       = activity.findViewById( R.id.h_complement_container );
		complement_button              = activity.findViewById( R.id.h_complement_button );
		setting_control                = activity.findViewById( R.id.h_setting_container );
		setting_view                   = activity.findViewById( R.id.h_setting_view );
		controls_right_view            = activity.findViewById( R.id.h_controls_right );
		flash_background               = activity.findViewById( R.id.h_flash_background );
		photo_view                     = activity.findViewById( R.id.h_photo_container );
		seek                           = activity.findViewById( R.id.zoom_seek );
		loupe_control                  = activity.findViewById( R.id.h_loupe_control );
		lum_control                    = activity.findViewById( R.id.h_lum_control );
		freeze_background              = activity.findViewById( R.id.h_freeze_background );
		help_control                   = activity.findViewById( R.id.h_aide_container );
		help_view                      = activity.findViewById( R.id.h_help_view );
		share_control                  = activity.findViewById( R.id.h_share_container );
		share_view                     = activity.findViewById( R.id.h_share_view );

		photo_gallery                  = activity.findViewById( R.id.h_photo_view );

		photo_gallery.setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick ( View v )
					{
						view_photos();
					}
				} );
		control_button.setOnClickListener(

				new View.OnClickListener(){

					@Override
					public void onClick ( View v )
					{
						switch_control();
					}
				} );

		complement_button.setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick ( View v )
					{
						switch_complement();
					}
				} );
		loupe_control.setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick ( View v )
					{
						// Turning the loupe on forces lum off, so at most one of the two modes is
						// active; Global.loupe_lum records which one (1 for loupe, 0 otherwise).
						if( ! loupe_activated ) {
							loupe_activated = true;
							lum_activated   = false;
							Global.loupe_lum = 1;
						}
						else {
							loupe_activated = false;
							Global.loupe_lum = 0;
						}
						manageVisibility();
					}
				} );

		lum_control.setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick ( View v )
					{
						// Turning lum off leaves Global.loupe_lum unchanged; it is already 0
						// because the loupe was off while lum was on.
						if( ! lum_activated ) {
							lum_activated = true;
							loupe_activated = false;
							Global.loupe_lum = 0;
						}
						else {
							lum_activated = false;
						}
						manageVisibility();
					}
				} );

		help_control.setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick ( View v )
					{
						switch_help();
					}
				} );

		setting_control.setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick ( View v )
					{
						// The Settings object is built on the first tap with the activity's
						// content root; later taps reuse it and call init() before the panel
						// toggles.
						if( setting == null ) {
							setting = new Settings( activity.getBaseContext(), activity.getWindow().getDecorView().findViewById( android.R.id.content ) );
						}
						else {
							setting.init();
						}
						switch_setting();
					}
				} );

		share_control.setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick ( View v )
					{
						switch_share();
					}
				} );

		share.setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick ( View v )
					{
						// Sends plain text through the system chooser, so the user picks the
						// receiving app.
						String text = (String) activity.getResources().getText( R.string.hello );
						text += " \nhttps://play.google.com/store/apps/details?id=com.valvaRix.glasses_free\n";
						text += activity.getResources().getText( R.string.try_it );

						Intent shareIntent = new Intent();
						shareIntent.setAction( Intent.ACTION_SEND );
						shareIntent.putExtra( Intent.EXTRA_TEXT, text );
						shareIntent.setType( "text/plain" );
						activity.startActivity( Intent.createChooser( shareIntent,
								activity.getResources().getText( R.string.share ) ) );
					}
				} );

		send.setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick ( View v )
					{
						// Builds a mailto: link whose body lists the device build fields and the
						// camera capability values; Uri.encode on each part keeps spaces and
						// newlines intact inside the link.
						String text = (String) activity.getResources().getText( R.string.hello );

						Intent sharingIntent = new Intent( Intent.ACTION_SENDTO );
						sharingIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
						String shareBody = "\n\n" + "My configuration for Glasses :\n"
								+ "Phone  : " + Build.MANUFACTURER + "\n"
								+ "O.S : " + Build.MODEL + " , " + Build.VERSION.CODENAME + " , "
								+ Build.VERSION.INCREMENTAL + " , " + Build.VERSION.RELEASE;
						shareBody += "\nTorch supported : " + Global.torcheSupported;
						shareBody += "\nSmooth zoom supported : " + Global.smoothSupported;
						shareBody += "\nEmulated zoom : " + Prefs.zoom_emulation;

						shareBody += "\nFocus auto : " + Global.focusModeAuto;
						shareBody += "\nFocus macro : " + Global.focusModeMacro;
						shareBody += "\nFocus video : " + Global.focusModeContinuousVideo;
						shareBody += "\nSelected focus : " + Prefs.focus;

						shareBody += "\nCamedra size : " + Dimensions.cameraWidth + " , " + Dimensions.cameraHeight;

						String uriText =
								"mailto:" + Uri.encode( "support@contact.example" ) +
								"?subject=" + Uri.encode( (String) activity.getResources().getText( R.string.message ) ) +
								"&body=" + Uri.encode( shareBody );

						Uri uri = Uri.parse( uriText );

						sharingIntent.setData( uri );
						activity.startActivity( Intent.createChooser( sharingIntent, activity.getResources().getText( R.string.via ) ) );
					}
				} );

		rate.setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick ( View v )
					{
						Intent intent = new Intent( Intent.ACTION_VIEW );
						intent.setData( Uri.parse( AndroidCameraActivityJava.url ) );

						try {
							activity.startActivity( intent );
						}
						catch( Exception e ) {
							Log.v( "ZOOM", "url  is " + AndroidCameraActivityJava.url );
							intent.setData( Uri.parse( AndroidCameraActivityJava.url.replace( "market://", "https://play.google.com/store/apps/" ) ) );
							activity.startActivity( intent );
						}
					}
				} );

		buy.setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick ( View v )
					{
						Intent intent = new Intent( Intent.ACTION_VIEW );
						// Same market-link-then-web fallback as the rate button, with a fixed
						// product id.
						intent.setData( Uri.parse( "market://details?id=com.valvaRix.glasses" ) );

						try {
							activity.startActivity( intent );
						}
						catch( Exception e ) {
							intent.setData( Uri.parse( "https://play.google.com/store/apps/details?id=com.valvaRix.glasses" ) );
							activity.startActivity( intent );
						}
					}
				} );
		flash_background.setOnClickListener(

				new View.OnClickListener() {

					@Override
					public void onClick ( View v )
					{
						// Without torch support the tap does nothing; flash_set then shows the
						// button in the "no" colour.
						if( ! Global.torcheSupported ) {
							return;
						}

						// Toggles the torch from its current state; manageVisibility then
						// recolours the button and keeps it visible while the light is on, even
						// with the controls closed.
						CameraUtils.setTorche( ! CameraUtils.light_on );

						manageVisibility();
					}
				}

				);

		freeze_background.setOnClickListener(

				new View.OnClickListener() {

					@Override
					public void onClick ( View v )
					{
						switch_freeze();
					}
				}

				);

		photo_view.setOnClickListener(

				new View.OnClickListener() {

					@Override
					public void onClick ( View v )
					{
						// Success bumps the count, and adds LOCK to the back stack only while
						// freeze is on; failure only marks the gallery button in the "no" colour,
						// and the flag keeps it visible even while the count is 0.
						if( CameraUtils.mOpenCvCameraView.takePicture() ) {
							if( Global.freezeOn ) {
								push_in_back_list( LOCK );
							}
							photo_count += 1;
							photo_gallery.setBackgroundColor( resource.getColor( R.color.on ) );
						}
						else {
							last_photo_failed = true;
							setVisibility( photo_gallery, true );
							photo_gallery.setBackgroundColor( resource.getColor( R.color.no ) );

						}

						manageVisibility();

					}
				}

				);

		// Brings every view in line with the initial all-false state before the first tap.
		manageVisibility();
	}

	/**
	 * Colour rule: "no" when there is no torch, "on" while the light is on, "off" otherwise.
	 */
	private void flash_set()
	{
		if( ! Global.torcheSupported ) {
			flash_background.setBackgroundColor( resource.getColor( R.color.no ) );
		}
		else if( CameraUtils.light_on ) {
			flash_background.setBackgroundColor( resource.getColor( R.color.on ) );
		}
		else {
			flash_background.setBackgroundColor( resource.getColor( R.color.off ) );
		}
	}

	/**
	 * Recomputes every view from the flags alone, so it can be called after any change and in any
	 * order; callers change flags first and call this last.
	 */
	void manageVisibility()
	{

		setVisibility( controls_right_view, c_open );

		if( c_open ) {
			( (ImageView) control_button ).setImageDrawable( ressource_for_ferme );
		}
		else {
			( (ImageView) control_button ).setImageDrawable( ressource_for_ouvre );
		}

		// The complement panel needs both flags, so closing the main controls hides it even if
		// cc_open were still true.
		setVisibility( complement_controls_view, c_open && cc_open );

		if( cc_open ) {
			complement_button.setBackgroundColor( resource.getColor( R.color.on ) );
		}
		else {
			complement_button.setBackgroundColor( resource.getColor( R.color.off ) );
		}

		// Both icon sets write to the same two image views; loupe and lum are never on together,
		// so at most one branch replaces the icons.
		if( loupe_activated ) {
			little_letter.setImageDrawable( ressource_for_petite_loupe );
			big_letter.setImageDrawable( ressource_for_grande_loupe );

			loupe_control.setBackgroundColor( resource.getColor( R.color.on ) );
		}
		else {
			loupe_control.setBackgroundColor( resource.getColor( R.color.off ) );
		}

		if( lum_activated ) {
			little_letter.setImageDrawable( ressource_for_petit_soleil );
			big_letter.setImageDrawable( ressource_for_grand_soleil );

			lum_control.setBackgroundColor( resource.getColor( R.color.on ) );
		}
		else {
			lum_control.setBackgroundColor( resource.getColor( R.color.off ) );
		}

		// hide the seek bar first, then show it again if needed
		setVisibility( seek, false );
		setVisibility( seek, lum_activated || loupe_activated );

		setVisibility( little_letter, lum_activated || loupe_activated );
		setVisibility( big_letter, lum_activated || loupe_activated );

		// The flash and freeze buttons stay visible while their feature is on, even with the
		// controls closed, so the user can still turn it off.
		setVisibility( flash_background, c_open || CameraUtils.light_on );


		setVisibility( photo_view, c_open );
		setVisibility( freeze_background, c_open || Global.freezeOn );

		if( Global.freezeOn ) {
			freeze_background.setBackgroundColor( resource.getColor( R.color.on ) );
		}
		else {
			freeze_background.setBackgroundColor( resource.getColor( R.color.off ) );

		}
		setVisibility( complement_button, c_open );

		// These three follow cc_open alone; switch_control clears cc_open when closing, which
		// hides them together with the complement panel.
		setVisibility( help_control, cc_open );
		setVisibility( share_control, cc_open );
		setVisibility( setting_control, cc_open );

		setVisibility( photo_gallery, photo_count > 0 || last_photo_failed );

		setVisibility( help_view, help_activated );
		setVisibility( setting_view, setting_activated );
		setVisibility( share_view, share_activated );

		flash_set();
	}

	/**
	 * INVISIBLE rather than GONE keeps the space each view takes in the layout, so showing and
	 * hiding never moves the other controls.
	 */
	private void setVisibility( View view, boolean vis )
	{
		if( vis ) {
			view.setVisibility( View.VISIBLE );
		}
		else {
			view.setVisibility( View.INVISIBLE );
		}
	}

	private void switch_help()
	{
		// Opening a panel closes the other two and moves the back stack to match; while any panel
		// is open, CameraUtils.no_measure_accepted stays true.
		help_activated = ! help_activated;

		if( help_activated ) {
			setting_activated = false;
			share_activated   = false;
			CameraUtils.no_measure_accepted = true;

			// The other panels' entries are removed before HELP is pushed, so the stack never
			// holds more than one panel code.
			pop_from_back_list( SETTING );
			pop_from_back_list( SHARE );
			push_in_back_list( HELP );
		}
		else {
			pop_from_back_list( HELP );
			CameraUtils.no_measure_accepted = false;
		}

		manageVisibility();
	}


	private void switch_setting()
	{
		setting_activated = ! setting_activated;

		if( setting_activated ) {
			help_activated  = false;
			share_activated = false;

			pop_from_back_list( HELP );
			pop_from_back_list( SHARE );
			push_in_back_list( SETTING );
			CameraUtils.no_measure_accepted = true;
		}
		else {
			pop_from_back_list( SETTING );
			CameraUtils.no_measure_accepted = false;
		}

		manageVisibility();
	}

	private void switch_share()
	{
		share_activated = ! share_activated;

		if( share_activated ) {
			setting_activated = false;
			help_activated = false;

			pop_from_back_list( HELP );
			pop_from_back_list( SETTING );
			push_in_back_list( SHARE );
			CameraUtils.no_measure_accepted = true;
		}
		else {
			pop_from_back_list( SHARE );
			CameraUtils.no_measure_accepted = false;
		}

		manageVisibility();
	}

	/**
	 * Opening only records CONTROL; closing resets the complement, loupe, lum and every panel, and
	 * removes all six codes from the stack, LOCK included, leaving the freeze state itself as it
	 * is.
	 */
	private void switch_control()
	{
		c_open = ! c_open;

		if( c_open ) {
			push_in_back_list( CONTROL );
		}
		else {
			cc_open      = false;
			Global.loupe_lum = 0;
			// closing an open panel lets measuring resume, as its own switch does
			if( help_activated || setting_activated || share_activated ) {
				CameraUtils.no_measure_accepted = false;
			}
			loupe_activated    = lum_activated = help_activated = setting_activated = share_activated   = false;

			pop_from_back_list( SETTING );
			pop_from_back_list( HELP );
			pop_from_back_list( COMPLEMENT );
			pop_from_back_list( CONTROL );
			pop_from_back_list( SHARE );
			pop_from_back_list( LOCK );
		}

		manageVisibility();
	}


	private void switch_complement()
	{
		cc_open = ! cc_open;

		if( cc_open ) {
			push_in_back_list( COMPLEMENT );
		}
		else {
			pop_from_back_list( COMPLEMENT );
		}

		manageVisibility();
	}


	/**
	 * Turning freeze on sets Global.photoToFreeze and records LOCK; turning it off calls release()
	 * on CameraUtils.mRgba and drops LOCK.
	 */
	private void switch_freeze()
	{
		Global.freezeOn = ! Global.freezeOn;

		if( Global.freezeOn ) {
			Global.photoToFreeze = true;
			push_in_back_list( LOCK );
		}
		else {
			CameraUtils.mRgba.release();
			pop_from_back_list( LOCK );
		}

		manageVisibility();
	}

	private void pop_from_back_list( int action )
	{
		if( last_actions.contains( action ) ) {
			// The index is looked up first because remove with an int argument removes by
			// position; passing the code directly would remove whatever entry sits at that index.
			last_actions.remove( last_actions.indexOf( action ) );
		}
	}

	private void push_in_back_list( int action )
	{
		// The contains check keeps each code at most once, so a repeated open does not need two
		// back steps.
		if( ! last_actions.contains( action ) ) {
			last_actions.add( action );
		}
	}

	/**
	 * Undoes the newest step by calling its switch, which toggles the state off and pops its own
	 * code. With [CONTROL, COMPLEMENT, HELP], the first call closes help and leaves [CONTROL,
	 * COMPLEMENT]. Returns false when the stack is empty or the code is unknown, so a caller can
	 * tell that nothing was closed.
	 */
	boolean pop_back_list()
	{
		boolean ok = false;

		if( last_actions.size() > 0 ) {
			ok = true;
			int last_action = last_actions.get( last_actions.size() - 1 );

			switch( last_action ) {
				case( CONTROL ):
					switch_control();
					break;

				case( COMPLEMENT ):
					switch_complement();
					break;

				case( LOCK ):
					switch_freeze();
					break;

				case( HELP ):
					switch_help();
					break;

				case( SETTING ):
					switch_setting();
					break;

				case( SHARE ):
					switch_share();
					break;

				default:
					ok = false;
			}
		}

		return ok;
	}

	private void view_photos()
	{
		// Opens the shared images collection for viewing; the request code 1 is what the
		// activity's result callback would receive.
		int PICTURE_GALLERY = 1;
		Intent photoPickerIntent = new Intent( Intent.ACTION_VIEW,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI );

		activity.startActivityForResult( photoPickerIntent, PICTURE_GALLERY );
	}

}
