// Stand-in for the camera platform's server (not the real one): the small PNG images it serves,
// written byte by byte (no AWT): plain colour snapshots and captcha digits drawn as blocks of pixels.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {

    // 3x5 glyphs of the digits 0-9, row by row
    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private Png() {
    }

    static byte[] solid(int width, int height, int rgb) {
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, rgb);
        return encode(width, height, pixels);
    }

    /** The digits dark on light, each glyph cell a square of the given scale. */
    static byte[] digits(String text, int scale) {
        int cols = 2 + text.length() * 4 + 1, rows = 9;
        int width = cols * scale, height = rows * scale;
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, 0xEEF2F7);
        for (int i = 0; i < text.length(); i++) {
            String glyph = DIGITS[text.charAt(i) - '0'];
            for (int cell = 0; cell < 15; cell++) {
                if (glyph.charAt(cell) == '1') {
                    int x0 = (2 + i * 4 + cell % 3) * scale, y0 = (2 + cell / 3) * scale;
                    for (int y = y0; y < y0 + scale; y++) {
                        java.util.Arrays.fill(pixels, y * width + x0, y * width + x0 + scale, 0x1A3C8C);
                    }
                }
            }
        }
        return encode(width, height, pixels);
    }

    private static byte[] encode(int width, int height, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < height; y++) {
                    z.write(0); // filter: none
                    for (int x = 0; x < width; x++) {
                        int p = rgb[y * width + x];
                        z.write(p >> 16);
                        z.write(p >> 8);
                        z.write(p);
                    }
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
