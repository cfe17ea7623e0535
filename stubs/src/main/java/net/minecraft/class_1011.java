/* Minecraft stand-in: NativeImage (intermediary class_1011): a decoded PNG image. */
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class class_1011 {
    private final BufferedImage image;

    private class_1011(BufferedImage image) {
        this.image = image;
    }

    /** read(InputStream): decodes a PNG; anything else fails. */
    public static class_1011 method_4309(InputStream in) throws IOException {
        byte[] bytes = in.readAllBytes();
        boolean png = bytes.length > 8 && (bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        BufferedImage image = png ? ImageIO.read(new java.io.ByteArrayInputStream(bytes)) : null;
        if (image == null) throw new IOException("Bad PNG image");
        return new class_1011(image);
    }

}
