/*
 * Three groups of checks. UrlParser's handling of unknown paths and queries, and
 * BufferedPayload.serialize in plain and masked mode driven through a small Bytes subclass. The
 * third group covers small helpers: Placement's name lookup, IterablesKt.sizeOf, ColorUtils,
 * ThemeBaseInfo's parcel round trip and the network helpers.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.view.WindowManager;

import com.startapp.android.publish.adsCommon.placement.Placement;
import com.startapp.android.publish.adsCommon.url.UrlParser;
import com.valteto.bean.ThemeBaseInfo;
import com.velsania.incubator.data.net.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdSdkUtilsTest {

    /**
     * Reports a chosen mode so both branches of serialize can be driven. It writes its content
     * followed by one 0x7f byte.
     */
    private static class Bytes extends BufferedPayload {
        private final int mode;
        private final byte[] content;

        Bytes(int mode, byte[] content) {
            this.mode = mode;
            this.content = content;
        }

        @Override
        protected int getMode() {
            return mode;
        }

        @Override
        protected void writeTo(ByteWriter out) {
            out.write(content, 0, content.length);
            // The trailing 0x7f stays 0x7f in plain mode and becomes 0 when masked, showing the
            // mask byte.
            out.write(0x7f);
        }
    }

    @Test
    public void urlParserRejectsUnknownPathAndMissingParameters() {
        assertNull(UrlParser.parseUrl("abcdefghnowhere"));
        // the known paths and their parameter names are hidden: the empty path is known, its parameter missing
        assertNull(UrlParser.parseUrl("abcdefgh"));
        // the parameter separator is hidden (line 33): a query splits into characters; those without '='
        // are left out, and "=" gives the empty path's (hidden) parameter
        assertEquals("", UrlParser.parseUrl("abcdefgh?id=1").get(""));
    }

    @Test
    public void payloadIsXorMaskedUnlessPlain() {
        // Bytes 0 to 99 let each masked byte be checked against i ^ 0x7f; for example, byte 3
        // becomes 0x7c.
        byte[] content = new byte[100];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        // Under MODE_PLAIN the output is the 100 content bytes unchanged, then the trailer: 101
        // bytes.
        byte[] plain = new Bytes(Platform.MODE_PLAIN, content).serialize();
        assertEquals(101, plain.length);
        assertArrayEquals(content, Arrays.copyOf(plain, 100));
        assertEquals(0x7f, plain[100]);

        // The mode MODE_PLAIN + 1 XORs every byte, trailer included, with 0x7f while keeping the
        // length at 101.
        byte[] masked = new Bytes(Platform.MODE_PLAIN + 1, content).serialize();
        assertEquals(101, masked.length);
        for (int i = 0; i < 100; i++) {
            assertEquals((byte) (i ^ 0x7f), masked[i]);
        }
        assertEquals(0, masked[100]);
    }

    @Test
    public void smallUtilities() {
        assertEquals(2, Placement.indexOfName("banner"));
        // A List counts as its size; a one-element Iterable that isn't a Collection gives 10 here,
        // and null throws NullPointerException.
        assertEquals(3, IterablesKt.sizeOf(Arrays.asList(1, 2, 3)));
        assertEquals(10, IterablesKt.sizeOf(() -> Arrays.asList(1).iterator()));
        assertThrows(NullPointerException.class, () -> IterablesKt.sizeOf(null));

        // Eight hex digits parse as AARRGGBB. The six-digit input and the one with non-hex
        // characters return the fallback, 7.
        assertEquals(0x80FF0010, ColorUtils.parseColorValue("80FF0010", 7));
        assertEquals(7, ColorUtils.parseColorValue("FF0010", 7));
        assertEquals(7, ColorUtils.parseColorValue("80zz0000", 7));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setFullScreen sets or clears FLAG_FULLSCREEN in the window's attributes.
        ColorUtils.setFullScreen(activity.getWindow(), true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ColorUtils.setFullScreen(activity.getWindow(), false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ThemeBaseInfo theme = new ThemeBaseInfo();
        theme.isHalfScreenTheme = true;
        theme.endColor = 0xff00ff00;
        theme.title = "Dark";
        theme.isLoadingThumbnailImage = true;
        theme.pictureName = "night.png";
        Parcel parcel = Parcel.obtain();
        theme.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at the end, so it is rewound to 0 before reading;
        // recycle then returns the parcel to its pool.
        parcel.setDataPosition(0);
        ThemeBaseInfo copy = ThemeBaseInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Equal toString output shows the fields survived the round trip. isFullScreenTheme, never
        // set, stays false.
        assertEquals(theme.toString(), copy.toString());
        assertTrue(copy.isHalfScreenTheme && copy.isLoadingThumbnailImage && !copy.isFullScreenTheme);
        assertEquals("night.png", copy.pictureName);

        Context context = RuntimeEnvironment.getApplication();
        // hidden names: digest algorithm (NetworkUtils line 28) gives "", service names
        // (NetworkUtils line 17, NetworkHelper line 23) give no ConnectivityManager
        assertEquals("", NetworkUtils.md5("abc"));
        assertThrows(NullPointerException.class, () -> NetworkUtils.isNetworkAvailable(context));
        // NetworkHelper answers null in the same situation instead of throwing.
        assertNull(new NetworkHelper(context).getActiveNetwork());
    }
}
