/*
 * Encodes a Bitmap as JPEG at quality 100 into a byte array, optionally recycling the bitmap once
 * encoded.
 */
package app.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public abstract class BitmapUtils
{
    public static byte[] toJpegBytes(Bitmap bitmap, boolean recycle)
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        // Recycling comes only after compress has written the image into the stream.
        if (recycle)
        {
            bitmap.recycle();
        }
        byte[] bytes = outputStream.toByteArray();
        try
        {
            outputStream.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bytes;
    }
}
