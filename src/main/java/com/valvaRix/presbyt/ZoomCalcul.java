package com.valvaRix.presbyt;

import com.valvaRix.presbyt.Quality.CircularArray;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a zoom index so the smallest measured font nears the preferred size.
 */
public final class ZoomCalcul {

	public static long last_time_found = 0; // Date of the last valid font measure
	public static boolean result_invalidated_due_to_zoom_change = false; // true when a zoom change make us not sure about the result
	public static double[] ratios;

	private static CircularArray sizes_history; // Stock des dernières tailles de police mesurées

	public static CircularArray max_white_history; // Saves luminosity to have a room to luminosity change reaction

	public static void reset() {
		last_time_found = 0;
		result_invalidated_due_to_zoom_change = false;
		if(sizes_history != null) sizes_history.reinit();
	}

	public static void initZoomCalcul(boolean zoom_supported, List<Integer> zoomRatios) {

		if(zoomRatios!=null && zoomRatios.size()>0) {
			ratios = new double[zoomRatios.size()];
			// Application des nouveaux ratios
			for(int i=0; i<zoomRatios.size(); i++) {
				ratios[i] = zoomRatios.get(i)/100.0;
			}
			// sort just in case
			Arrays.sort(ratios);
		} else {
			// Utiliser les ratios émulés définis dans Global
			ratios = Global.emulatedRatios;
		}

		if(sizes_history==null) sizes_history = new CircularArray(6);
		else sizes_history.reinit();

		if(max_white_history==null) max_white_history = new CircularArray(5);
		else max_white_history.reinit();

	}

	private static double _delta;
	private static double _min_delta;
	private static double _font_size_f;
	private static double _expected;
	private static double _zoomed_font_size;
	private static double _scaling;
	private static int _incr;

	public static void manage_font_received(int found_font_size, int max_white) {

		// Brightness is recorded even when the font size is not used.
		if(!CameraUtils.no_measure_accepted) max_white_history.add(max_white);

		if(CameraUtils.no_measure_accepted || sizes_history==null || Global.loupe_lum==1) return;

		if(result_invalidated_due_to_zoom_change) {
			result_invalidated_due_to_zoom_change = false;
		} else {
			sizes_history.add(found_font_size);
			if(found_font_size<5) return;
			// Zoom is adjusted only when the latest size is within 15% of the recent average, so
			// one noisy reading does not move it.
			if(sizes_history.last_compared_with_avg()<=0.15f) {
				int indice = getIndice(found_font_size);
				if(indice!=CameraUtils.current_zoom){
					CameraUtils.applyZoom(indice);
				}
			}
		}

	}

	/**
	 * Returns -1 when no better index exists, otherwise an index moved half way toward the best
	 * one.
	 */
	static int getIndice(int font_size) {

		_font_size_f = font_size;
		_expected = Prefs.size;
		_min_delta = Double.MAX_VALUE;

		// Already at the target size: the current index is kept.
		if(font_size==Prefs.size) return CameraUtils.current_zoom;

		// On essaie d'atteindre la valeur Prefs.size en modifiant zoom_i
		// Soit doit-il être diminué ou augmenté pour atteindre notre but dans la plage d'indices
		if(font_size<Prefs.size) _incr = +1;
		else _incr = -1;

		int good_indice = CameraUtils.current_zoom;

		// Walks from the current index toward the target while each step gets closer and the
		// zoomed size stays under 50.
		for (int i=CameraUtils.current_zoom; i>=0 && i<ZoomCalcul.ratios.length; i+=_incr) {

			// Scaling means for instance 2 to 4 times more zoomed
			_scaling = ZoomCalcul.ratios[i]/ZoomCalcul.ratios[CameraUtils.current_zoom];
			// A size 20 font at ratio 1.0 becomes 40 at ratio 2.0.
			_zoomed_font_size = _scaling*_font_size_f;
			_delta = Math.abs(_zoomed_font_size-_expected);

			if(_delta<_min_delta && _zoomed_font_size<50)
			{
				good_indice = i;
				_min_delta = _delta;
			} else
				break;

		}

		if(good_indice==CameraUtils.current_zoom)
			return -1;
		else
		{
			// Move only half the way towards the best index, at least one step
			int delta = (good_indice-CameraUtils.current_zoom)/2;
			if(delta==0) delta = +_incr;

			return CameraUtils.current_zoom+delta;
		}
	}

}
