package co.lormelin.android.host;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/** The host's camera: a capture hands over a plain JPEG of the picture size set, one solid colour (nothing is drawn). */
@Implements(Camera.class)
public class ShadowCameraPicture extends ShadowCamera {

    /** The colour of every frame the host's camera and recorder make. */
    static final Color FRAME = new Color(0x4682B4);

    @RealObject private Camera mCamera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        super.takePicture(shutter, raw, null);
        Camera.Size size = mCamera.getParameters().getPictureSize();
        BufferedImage picture = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = picture.createGraphics();
        graphics.setColor(FRAME);
        graphics.fillRect(0, 0, size.width, size.height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (jpeg != null) jpeg.onPictureTaken(out.toByteArray(), mCamera);
    }
}
