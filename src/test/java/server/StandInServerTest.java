package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The app's host names reach the stand-in server over HTTPS, the way the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
    interface Gateway {
        @FormUrlEncoded
        @POST("esms/sendsmsrequestDLT")
        retrofit2.Call<String> sendSms(@Field("username") String username, @Field("password") String password,
                @Field("senderid") String senderId, @Field("content") String content, @Field("smsservicetype") String type,
                @Field("mobileno") String mobileNo, @Field("key") String key, @Field("templateid") String templateId);
    }

    @Before
    public void startServer() {
        StandInServer.start();
        StandInServer.reset();
    }

    private static Object await(AtomicReference<Object> reply) throws InterruptedException {
        for (long end = System.nanoTime() + 20_000_000_000L; reply.get() == null && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply.get();
    }

    @Test
    public void volleyGetAndPostReachTheServerUnderTheAppsHostNames() throws Exception {
        StandInServer.setAppVersion(7, "7.0");
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        AtomicReference<Object> config = new AtomicReference<>();
        queue.add(new JsonObjectRequest(Request.Method.GET, "https://treasury-portal.example/echallan/mobileapp/config/app_config.php",
                null, config::set, config::set));
        AtomicReference<Object> districts = new AtomicReference<>();
        queue.add(new StringRequest(Request.Method.POST, "https://gras.mahakosh.gov.in/echallan/mobileapp/frmgetDropdownDataMobile.php",
                districts::set, districts::set) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action_code", "GetDistrictList");
                params.put("dept_code", "HCD");
                return params;
            }
        });

        JSONObject appConfig = ((JSONObject) await(config)).getJSONObject("appConfig");
        assertEquals("7", appConfig.getString("versionCode"));
        assertEquals("7.0", appConfig.getString("versionName "));
        JSONArray list = new JSONObject((String) await(districts)).getJSONArray("DistrictList");
        assertEquals(2, list.length());
        assertEquals("1101", list.getJSONObject(0).getString("trea_code"));
        assertEquals("NAGPUR", list.getJSONObject(1).getString("trea_desc"));
    }

    @Test
    public void retrofitReachesTheSmsGateway() throws Exception {
        Gateway gateway = new Retrofit.Builder().baseUrl("https://msdgweb.mgov.gov.in/")
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(Gateway.class);
        String reply = gateway.sendSms("user", "secret", "SENDER", "GRN 123 made", "singlemsg", "9876543210", "k", "T1")
                .execute().body();

        assertTrue(reply, reply.startsWith("402,"));
        assertEquals("9876543210", StandInServer.smsLog().get(0).mobileNo());
        assertEquals("GRN 123 made", StandInServer.smsLog().get(0).content());
    }
}
