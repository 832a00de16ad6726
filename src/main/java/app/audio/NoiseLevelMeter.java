/*
 * Turns blocks of 16-bit PCM audio into a coarse loudness score. computeRms measures the spread of
 * one block's samples, and measureLevel compares that spread with smoothedLevel, a running average
 * it updates on every call. quantizeLevel then maps the decibel result onto 0 or 30 to 100 in
 * steps of 10.
 */
package app.audio;

public class NoiseLevelMeter
{
    public float smoothedLevel;

    public NoiseLevelMeter()
    {
        smoothedLevel = 75.0F;
    }

    // Standard deviation of the 16-bit little-endian PCM samples in bytes[i, i+len)
    public static float computeRms(byte[] bytes, int i, int len)
    {
        long sum = 0L;
        long sum2 = 0L;
        int size = len/2;
        // Walks the byte pairs from the end, so an odd len leaves out the byte at i. A len below 2
        // makes size zero, and the long division on the return line then throws
        // ArithmeticException.
        for(int j = i+len; j>=i+2; j -= 2)
        {
            short sample = (short)(bytes[j-1]<<8 | bytes[j-2] & 255);
            sum += sample;
            sum2 += sample*sample;
        }
        return (float)Math.sqrt((size*sum2 - sum*sum)/(size*size));
    }

    // Level in dB relative to a slowly adapting average, quantized to steps of 10
    public int measureLevel(byte[] bytes, int i, int len)
    {
        float rms = computeRms(bytes, i, len);
        // Each call moves the average 0.1% of the way toward the new value, starting from 75.
        smoothedLevel = smoothedLevel*0.999F + 0.001F*rms;
        float level;
        if ((smoothedLevel > 0.0) && (rms/smoothedLevel > 1.0E-6))
        {
            level = 10.0F * (float)Math.log10(rms/smoothedLevel);
        }
        else
        {
            level = -120.0F;
        }
        return quantizeLevel(level);
    }

    public static int quantizeLevel(float level)
    {
        float max = 10.0F;
        float min = -2.0F;
        float clamped = Math.min(Math.max(level, min), max) - min;
        // Example: level 2 becomes 4 after the shift, and 100*4/12 gives 33, which the return
        // rounds down to 30. Anything below 1.6 dB scores under 30 and becomes 0.
        int normalized = (int)(100.0F*clamped/(max-min));
        if (normalized < 30)
        {
            normalized = 0;
        }
        return normalized/10 * 10;
    }
}
