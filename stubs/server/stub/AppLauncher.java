package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jaldarex.smarthome.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stand-in for the phone that hosts the app: starts the stand-in gateway server on loopback,
 * knows one thermostat there, saves the gateway id and this machine's address as the app's
 * settings, launches StartActivity in Robolectric and follows the screens it opens, printing
 * each and writing a PNG of it under target/screens/. Run through Maven (see README):
 * -Dgwid=... and -Dthermostat=... choose the gateway and the thermostat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		String gwid = System.getProperty("gwid", "g1001");
		GatewayServer server = new GatewayServer(9099).start();
		server.addThermostat(gwid, System.getProperty("thermostat", "t0001"));
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("defaultUser", Context.MODE_PRIVATE).edit().putString("gwid", gwid)
				.putString("serverip", "127.0.0.1").commit();
		try {
			Intent next = new Intent(app, Class.forName("com.galtevik.StartActivity"));
			for (int n = 1; next != null; n++) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> screen = (Class<? extends Activity>) Class
						.forName(next.getComponent().getClassName());
				Activity activity = Robolectric.buildActivity(screen, next).setup().get();
				System.out.println("screen " + n + ": " + screen.getName());
				GridView grid = (GridView) activity.findViewById(R.id.devicelist);
				for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
					View cell = grid.getAdapter().getView(i, null, grid);
					System.out.println("  thermostat cell: "
							+ ((TextView) cell.findViewById(R.id.dev_temperature)).getText() + " "
							+ ((TextView) cell.findViewById(R.id.dev_humidity)).getText());
				}
				writePng(activity, new File("target/screens/" + n + "-" + screen.getSimpleName() + ".png"));
				next = nextScreen(app);
			}
		} finally {
			server.stop();
		}
	}

	private static Intent nextScreen(Application app) throws InterruptedException {
		for (int tries = 0; tries < 300; tries++) {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		return null;
	}

	private static void writePng(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = 480, height = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  picture: " + file);
	}
}
