/*
 * Media helpers. Each metadata method first rejects a path that is missing or a directory, then
 * opens a MediaMetadataRetriever on the URI's file path and releases it on every exit. A separate
 * helper folds one pixel of a YUV camera frame into a running RGB average.
 */
package com.vallerio.wifi_bulb.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;

public class MediaUtils {
    public static final String TAG = "com.vallerio.wifi_bulb.e.f";

    public static int getDrawableId(Context context, String logoName) {
        return context.getResources().getIdentifier(logoName, "drawable", context.getPackageName());
    }

    private static boolean isInvalidFile(Uri uri) {
        File file = new File(uri.getPath());
        return !file.exists() || file.isDirectory();
    }

    public static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            // Nothing more to free.
        }
    }

    public static String getMediaTitle(Uri mediaUri) {
        if (MediaUtils.isInvalidFile(mediaUri)) {
            return "";
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mediaUri.getPath());
        } catch (Exception e) {
            releaseRetriever(retriever);
            return "";
        }
        try {
            // A missing tag makes extractMetadata return null, which string concatenation turns
            // into the text null, as in null - Title.
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) + " - "
                    + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        } finally {
            releaseRetriever(retriever);
        }
    }

    public static int getMediaDuration(Uri mediaUri) {
        if (MediaUtils.isInvalidFile(mediaUri)) {
            return 0;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mediaUri.getPath());
        } catch (Exception e) {
            releaseRetriever(retriever);
            return 0;
        }
        try {
            // The duration text is in milliseconds. A missing or non-numeric value makes parseInt
            // throw; the finally block still releases the retriever, and the exception reaches the
            // caller.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            releaseRetriever(retriever);
        }
    }

    public static boolean hasVideoTrack(Uri mediaUri) {
        if (MediaUtils.isInvalidFile(mediaUri)) {
            return false;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mediaUri.getPath());
            // Any failure, including a missing tag whose null makes equals throw, is caught and
            // reported as no video.
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO).equals("yes");
        } catch (Exception e) {
            return false;
        } finally {
            releaseRetriever(retriever);
        }
    }

    public static void accumulateYuvPixel(byte[] data, int[] rgb, int m, int i, int j, int previewWidth, int previewHeight) {

        /**
         * Get the Y,U and V values from the received data.
         */
        int Y = data[j * previewWidth + i] & 0xff;
        int xby2 = i / 2;
        int yby2 = j / 2;
        // The frame is NV21: a Y plane of width times height bytes, followed by interleaved V,U
        // pairs with one pair per 2 by 2 block. For width 4, height 2 and pixel (3,1), the Y index
        // is 7, the V index is 8 + 2 + 0 = 10 and the U index is 11.
        int vIndex = previewWidth * previewHeight + 2 * xby2 + yby2 * previewWidth;
        int uIndex = vIndex + 1;
        // Out-of-range chroma indices cause the pixel to be skipped, leaving rgb unchanged.
        if (vIndex < 0 || uIndex < 0 || data.length < uIndex || data.length < vIndex) {
            return;
        }
        int V = data[vIndex];
        V &= 0xff;
        int U = data[uIndex];
        U &= 0xff;

        U = U - 128;
        V = V - 128;

        /**
         * Convert YUV to RGB
         */
        float yF = 1.164f * Y - 16.0f;
        int R = (int) (yF + 1.596f * V);
        int G = (int) (yF - 0.813f * V - 0.391f * U);
        int B = (int) (yF + 2.018f * U);

        if (R < 0) R = 0;
        else if (R > 255) R = 255;
        if (G < 0) G = 0;
        else if (G > 255) G = 255;
        if (B < 0) B = 0;
        else if (B > 255) B = 255;
        // A running mean, where m counts the samples including this one: rgb[0] = 100, R = 200 and
        // m = 2 give 100 + 100 / 2 = 150. Integer division truncates, and m must not be 0.
        rgb[0] += (R - rgb[0]) / m;
        rgb[1] += (G - rgb[1]) / m;
        rgb[2] += (B - rgb[2]) / m;

    }
}
