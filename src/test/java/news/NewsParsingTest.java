/*
 * Runs BaseNewsRequest against a locally started news server at the channels path. Overriding
 * parser and parse only records whether an answer arrived and whether parse was reached; both then
 * delegate unchanged. It then runs NewsLoader.loadChannel against the same server and polls the
 * main looper for its callback. The two fields are set inside the anonymous request and read after
 * execute returns.
 */
package news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.valteto.news.request.bean.NewsListBaseBean;
import com.velsania.incubator.news.requests.base.BaseNewsRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.List;

import unnamed.JsonUtils;
import unnamed.NetRequest;
import unnamed.NetResponse;
import unnamed.NewsItem;
import unnamed.NewsLoader;
import unnamed.ParsedResult;

// BaseNewsRequest.parser URL-decodes, decrypts and parses the news server's answer. Its charset is a
// hidden string, so it stops at URLDecoder.decode(result, StringDecoder.decode("")) and yields no result.
@RunWith(RobolectricTestRunner.class)
public class NewsParsingTest {
    /**
     * Becomes true only if parse runs; it stays false because parser ends before calling it.
     */
    private boolean parsed;
    /**
     * True when the response had code 200 and a non-empty body, which places the empty result
     * after the network step.
     */
    private boolean answered;

    @Test
    public void parserStopsAtHiddenCharset() throws Exception {
        // the news server stand-in, as the start runner starts it
        com.valteto.news.stub.NewsServer.start();
        // The server address comes from the system property that NewsLoader.SERVER_SETTING names,
        // with the channels path appended.
        URL url = new URL(System.getProperty(NewsLoader.SERVER_SETTING) + NewsLoader.CHANNELS_PATH);
        Context app = RuntimeEnvironment.getApplication();
        ParsedResult<NewsListBaseBean> result = new BaseNewsRequest<NewsListBaseBean>(app) {
            @Override
            public NewsListBaseBean parse(String text) {
                parsed = true;
                return JsonUtils.parse(text, NewsListBaseBean.class);
            }

            @Override
            public ParsedResult<NewsListBaseBean> parser(NetResponse response) {
                answered = response.code == 200 && !response.body.string().isEmpty();
                return super.parser(response);
            }
        }.execute(new NetRequest(url));
        assertTrue(answered);
        assertNull(result.result);
        assertFalse(parsed);

        // so the news loader answers an empty list
        final List<?>[] loaded = new List<?>[1];
        // Channel 0's callback stores the list it receives; a null slot means no answer yet.
        new NewsLoader(app).loadChannel(0, (List<NewsItem> list) -> loaded[0] = list);
        // Polls for up to about five seconds. If no answer comes, loaded[0] stays null and size()
        // throws NullPointerException.
        for (int i = 0; i < 250 && loaded[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, loaded[0].size());
    }
}
