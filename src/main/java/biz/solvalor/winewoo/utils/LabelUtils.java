/*
 * Builds absolute http URLs: label images on the REST host, and scan pictures and thumbnails on
 * the scan domain.
 */
package biz.solvalor.winewoo.utils;

import biz.solvalor.winewoo.rest.RestProvider;
import biz.solvalor.winewoo.rest.ScanProvider;

public class LabelUtils {

    private static final String SCAN_PICTURE_PATH       = "/pictures";
    private static final String SCAN_PICTURE_THUMB_PATH = "/pictures_thumb";

    public static String getLabelUrl(String url) {
        return String.format("http://%s%s", RestProvider.getHost(), url);
    }

    public static String getScanUrl(String recoId) {
            return buildScanUrl(SCAN_PICTURE_PATH, recoId);
    }

    public static String getScanThumbUrl(String recoId) {
        return buildScanUrl(SCAN_PICTURE_THUMB_PATH, recoId);
    }

    private static String buildScanUrl(String scanPath, String recoId) {
        return String.format("http://%s%s/%s", ScanProvider.getDomain(), scanPath, recoId);
    }

}
