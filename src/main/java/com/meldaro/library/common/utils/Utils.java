package com.meldaro.library.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Closeable;
import java.io.IOException;

public class Utils {

    /**
     * Opens link; when no activity can handle it, opens alternativeLink instead, and if that
     * fails too nothing more is done.
     */
    public static void goToMarket(String link, String alternativeLink, Context context) {
        try {
            open(link, context);
        } catch (ActivityNotFoundException e) {
            try {
                open(alternativeLink, context);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    private static void open(String link, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * Closes the stream; null and an IOException are ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
