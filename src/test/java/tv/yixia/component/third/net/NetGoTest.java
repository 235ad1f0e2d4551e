package tv.yixia.component.third.net;

import android.os.Looper;

import com.mimetec.app.model.AccountInfo;
import com.mimetec.app.model.ClickInfo;
import com.mirovex.v1.db.model.ServerDataResult;

import net.jalvovia.ApiConstants;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.model.RawResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetGoTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    /** One callback's result and whether it came on the main thread. */
    private static class Outcome<T> {
        T body;
        NetException error;
        boolean onMainThread;

        void success(T body) {
            this.body = body;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        void failure(NetException error) {
            this.error = error;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        Outcome<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (body == null && error == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    private static StringCallback stringInto(final Outcome<String> out) {
        return new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                out.success(response.getBody());
            }

            @Override
            public void onFailure(NetException e) {
                out.failure(e);
            }
        };
    }

    private static StubServer.Received lastTo(String path) {
        List<StubServer.Received> all = server.received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        throw new AssertionError("nothing sent to " + path);
    }

    @Test
    public void postIsSignedAndParsedIntoTheCallersModel() throws Exception {
        final Outcome<ServerDataResult<AccountInfo>> out = new Outcome<>();
        NetGo.<ServerDataResult<AccountInfo>>post(ApiConstants.UserApi.ACCOUNT_INFO).tag("account")
                .addParams("from", 1)
                .enqueue(new JavaBeanCallback<ServerDataResult<AccountInfo>>() {
                    @Override
                    public void onSuccess(NetResponse<ServerDataResult<AccountInfo>> response) {
                        out.success(response.getBody());
                    }

                    @Override
                    public void onFailure(NetException e) {
                        out.failure(e);
                    }
                });
        out.await();

        assertTrue(out.onMainThread);
        assertEquals("A0000", out.body.getCode());
        assertEquals("12.50", out.body.getData().getMoneyNum());
        StubServer.Received sent = lastTo("/api/user/accountInfo");
        assertEquals("POST", sent.method);
        assertNotNull(sent.sign);
        assertTrue(sent.body, sent.body.contains("from=1") && sent.body.contains("_reqId=") && sent.body.contains("_sign=" + sent.sign));
    }

    @Test
    public void getReachesTheServerAndIsParsed() throws Exception {
        final Outcome<ServerDataResult<ClickInfo>> out = new Outcome<>();
        NetGo.get(server.url() + "/ad/landing").requestType(1).tag("landing")
                .addParams("ad", "stub-ad-1")
                .enqueue(new JavaBeanCallback<ServerDataResult<ClickInfo>>() {
                    @Override
                    public void onSuccess(NetResponse<ServerDataResult<ClickInfo>> response) {
                        out.success(response.getBody());
                    }

                    @Override
                    public void onFailure(NetException e) {
                        out.failure(e);
                    }
                });
        out.await();

        assertTrue(out.onMainThread);
        assertEquals("stub-click-1", out.body.getData().getClickId());
        assertEquals(server.url() + "/files/app/update.apk", out.body.getData().getDestLink());
        StubServer.Received sent = lastTo("/ad/landing");
        assertEquals("GET", sent.method);
        assertEquals("ad=stub-ad-1", sent.query);
    }

    @Test
    public void httpErrorComesBackAsNetExceptionOnTheMainThread() throws Exception {
        Outcome<String> out = new Outcome<>();
        NetGo.post(ApiConstants.HOST + "/api/missing").enqueue(stringInto(out));
        out.await();

        assertTrue(out.onMainThread);
        assertEquals(NetException.ERROR_HTTP, out.error.getErrorCode());
        assertEquals(404, out.error.getStatusCode());
    }

    @Test
    public void jsonSubmitIsWrappedIntoParamsAndCommon() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("_newInstallDp", "0");
        Outcome<String> out = new Outcome<>();
        NetGo.post(ApiConstants.UserApi.GLOBAL_CONFIG_URL).addObjectParams(params)
                .submitType("application/json; charset=utf-8")
                .enqueue(stringInto(out));
        out.await();

        assertNotNull(out.body);
        JSONObject body = new JSONObject(lastTo("/api/config/global").body);
        assertEquals("0", body.getJSONObject("params").getString("_newInstallDp"));
        assertTrue(body.getJSONObject("common").has("_reqId"));
        assertTrue(body.getJSONObject("common").has("_udid"));
    }

    @Test
    public void streamRequestExecutesWithTheCallersCommonBlock() throws Exception {
        JSONObject root = new JSONObject()
                .put("params", new JSONObject().put("event", "e1"))
                .put("common", new JSONObject().put("_udid", "u1"));
        RawResponse response = NetGo.post(ApiConstants.UserApi.EVENT_UPLOAD).requestType(4).setParams(root).execute();
        response.close();

        assertTrue(response.isSuccessful());
        StubServer.Received sent = lastTo("/api/stat/event");
        JSONObject common = new JSONObject(sent.body).getJSONObject("common");
        assertEquals("u1", common.getString("_udid"));
        assertTrue(common.has("_reqId"));
        assertNotNull(sent.sign);
    }
}
