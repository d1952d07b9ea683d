// font_size: measures the smallest characters in the centred detection box of a gray camera frame.
// Native side of com.valvaRix.presbyt.LoaderCallBack.

#include <jni.h>

#include <algorithm>
#include <cmath>
#include <vector>

#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>

namespace {

// detection box in screen pixels (Dimensions.DETECTION_WIDTH x DETECTION_HEIGHT)
const float DETECTION_WIDTH = 426.f;
const float DETECTION_HEIGHT = 320.f;
// below this contrast the box holds no print
const double MIN_CONTRAST = 40.;
// how many characters of about the same height make "the small print"
const int MIN_REPEAT = 3;

// the measuring object: each frame is measured on its own, so it keeps no state
struct FontSize {
};

// centred box of the frame that shows as the detection box at this zoom ratio
cv::Rect detectionBox(const cv::Mat &gray, float zoom)
{
	if (zoom < 1.f) zoom = 1.f;
	int w = std::min(gray.cols, (int) std::lround(DETECTION_WIDTH / zoom));
	int h = std::min(gray.rows, (int) std::lround(DETECTION_HEIGHT / zoom));
	return cv::Rect((gray.cols - w) / 2, (gray.rows - h) / 2, w, h);
}

// heights of the ink shapes that look like characters: inside the box, not specks, not lines
std::vector<int> characterHeights(const cv::Mat &ink)
{
	cv::Mat labels, stats, centroids;
	int n = cv::connectedComponentsWithStats(ink, labels, stats, centroids, 8, CV_32S);
	std::vector<int> heights;
	for (int i = 1; i < n; i++) {
		int x = stats.at<int>(i, cv::CC_STAT_LEFT), y = stats.at<int>(i, cv::CC_STAT_TOP);
		int w = stats.at<int>(i, cv::CC_STAT_WIDTH), h = stats.at<int>(i, cv::CC_STAT_HEIGHT);
		int area = stats.at<int>(i, cv::CC_STAT_AREA);
		bool inside = x > 0 && y > 0 && x + w < ink.cols && y + h < ink.rows;
		if (inside && h >= 3 && area >= 4 && w <= 3 * h && h <= ink.rows / 2) heights.push_back(h);
	}
	std::sort(heights.begin(), heights.end());
	return heights;
}

// the smallest height shared, within 20 %, by at least MIN_REPEAT characters; -1 if none
int smallestRepeated(const std::vector<int> &heights, int &count)
{
	for (size_t i = 0; i < heights.size(); i++) {
		size_t j = i;
		while (j < heights.size() && heights[j] * 5 <= heights[i] * 6) j++;
		if ((int) (j - i) >= MIN_REPEAT) {
			count = (int) (j - i);
			return heights[i + (j - i) / 2];
		}
	}
	count = 0;
	return -1;
}

}

extern "C" {

JNIEXPORT jlong JNICALL Java_com_valvaRix_presbyt_LoaderCallBack_getFontSizeObject(JNIEnv *, jclass)
{
	return (jlong) new FontSize();
}

JNIEXPORT void JNICALL Java_com_valvaRix_presbyt_LoaderCallBack_removeFontSizeObject(JNIEnv *, jclass, jlong val_obj)
{
	delete (FontSize *) val_obj;
}

// [0] height as shown of the smallest characters or -1, [1] max white of the box,
// [2] how many characters have that height, [3] the ink threshold
JNIEXPORT jintArray JNICALL Java_com_valvaRix_presbyt_LoaderCallBack_getFontSizeWithGray(JNIEnv *env, jclass,
		jlong matAddrGray, jfloat zoomRatio, jlong val_obj)
{
	jint res[4] = {-1, -1, 0, -1};
	cv::Mat &gray = *(cv::Mat *) matAddrGray;
	if (!gray.empty() && val_obj != 0) {
		cv::Mat box = gray(detectionBox(gray, zoomRatio));
		double min_v, max_v;
		cv::minMaxLoc(box, &min_v, &max_v);
		res[1] = (jint) max_v;
		int height = -1, count = 0;
		if (max_v - min_v >= MIN_CONTRAST) {
			// dark print on lighter paper
			cv::Mat ink;
			res[3] = (jint) cv::threshold(box, ink, 0, 255, cv::THRESH_BINARY_INV | cv::THRESH_OTSU);
			height = smallestRepeated(characterHeights(ink), count);
		}
		if (height > 0) res[0] = (jint) std::lround(height * std::max(1.f, (float) zoomRatio));
		res[2] = count;
	}
	jintArray out = env->NewIntArray(4);
	env->SetIntArrayRegion(out, 0, 4, res);
	return out;
}

}
