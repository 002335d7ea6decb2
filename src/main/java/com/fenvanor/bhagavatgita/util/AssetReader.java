/*
 * Reads a whole asset into a string, copying it into memory in 8 KB chunks and decoding it as
 * UTF-8 once at the end.
 */
package com.fenvanor.bhagavatgita.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    /**
     * Returns the whole asset as UTF-8 text. A missing asset throws IOException.
     */
    public static String readText(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding only after all bytes are in keeps multi-byte characters split across two
            // reads intact.
            return out.toString("UTF-8");
        } finally {
            // Closes the stream even when reading throws.
            in.close();
        }
    }
}
