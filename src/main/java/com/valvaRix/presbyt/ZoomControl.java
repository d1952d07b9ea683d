package com.valvaRix.presbyt;

import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Charge de demander au lecteur de caractères de renvoyer la taille des plus petits caractères (et la luminosité maximale)
 * */
public class ZoomControl {

	private Messenger mService;
	
	public ZoomControl(Context context) {}

	
	
	/**
	 * Measures are requested only in zoom mode, when measures are accepted and the service is
	 * free.
	 */
	static boolean v_ok_for_asking() {
		return 	Global.loupe_lum != 1 &&
				!CameraUtils.no_measure_accepted &&
				Global.fontSizeServiceStatus==Global.FONT_SIZE_CALCULATION_FREE;
	}
	
	void getFontSize(Messenger mService_) {
		if(!CameraUtils.available) return;
		// The first non-null messenger is kept; later ones are ignored.
		if(mService==null && mService_!=null) mService = mService_;
		if(mService != null) {
            try
            {
	             // Ask the service for a new measure
	             Message msg = Message.obtain(null, Global.FONT_SIZE_CALCULATION_ASKING);
	             mService.send(msg);
            } catch (RemoteException e) {}
		}
	}
	
	void showFlashMessage(Messenger mService_) {
		if(mService==null && mService_!=null) mService = mService_;
		if(mService != null) {
            try
            {
	             // The flash message is sent without a check on camera availability.
	             Message msg = Message.obtain(null, Global.SHOW_FLASH);
	             mService.send(msg);
            } catch (RemoteException e) {}
		}
	}
}
