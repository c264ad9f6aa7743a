package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric on a 1080x1920 screen and plays the phone's part from the
 * steps given as arguments: tap X Y, drag X1 Y1 X2 Y2, back, wait MS, restart (closes the app and
 * starts it again, the preferences kept), shot NAME.png (saves what the screen shows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static void main(String[] args) {
        // The test runs in Robolectric's own class loader, so the steps go by a system property.
        System.setProperty("start.steps", String.join(" ", args));
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String[] steps = System.getProperty("start.steps", "").split(" +");
        Phone phone = new Phone().start();
        phone.load();
        for (int i = 0; i < steps.length; i++) {
            switch (steps[i]) {
                case "tap":
                    phone.tap(Float.parseFloat(steps[++i]), Float.parseFloat(steps[++i]));
                    break;
                case "drag":
                    phone.drag(Float.parseFloat(steps[++i]), Float.parseFloat(steps[++i]),
                            Float.parseFloat(steps[++i]), Float.parseFloat(steps[++i]));
                    break;
                case "back":
                    phone.back();
                    break;
                case "wait":
                    phone.run(Integer.parseInt(steps[++i]));
                    break;
                case "restart":
                    phone.restart().load();
                    break;
                case "shot":
                    Bitmap shot = Bitmap.createBitmap(phone.view.getWidth(), phone.view.getHeight(), Bitmap.Config.ARGB_8888);
                    phone.view.draw(new Canvas(shot));
                    try (FileOutputStream out = new FileOutputStream(steps[++i])) {
                        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("saved " + steps[i]);
                    break;
                case "":
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + steps[i]);
            }
        }
    }
}
