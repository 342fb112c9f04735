/*
 * Collects log lines in a static buffer and uploads them as one text through BoosterClient's
 * trackBulbLog call. append creates the buffer on first use via start, which stamps it with the
 * current epoch milliseconds; send posts the whole text asynchronously and then drops the buffer,
 * so the next append begins a fresh log.
 */
package com.vallerio.wifi_bulb.util;

import com.vallerio.wifi_bulb.web.BoosterClient;
import com.vallerio.wifi_bulb.web.model.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteLog {

    private static StringBuilder buffer;

    private static boolean enabled = true;

    /**
     * Calling this directly replaces any buffer already built, discarding its lines.
     */
    public static void start() {
        buffer = new StringBuilder();
        buffer.append("Log started at ").append(System.currentTimeMillis());
    }


    public static void append(String line) {
        if (buffer == null)
            start();
        buffer.append("\n").append(line);
    }

    public static void send() {

        if (!enabled)
            return;

        // Nothing appended since the last send means nothing to upload.
        if (buffer == null)
            return;

        // The response and any failure are not acted on; the request runs on Retrofit's background
        // thread.
        BoosterClient.getApi().trackBulbLog(buffer.toString())
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {

                    }
                });

        // The text was already copied by toString, so clearing here does not touch the request in
        // flight.
        buffer = null;
    }

}
