package api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The SMS gateway's send call: one form-encoded POST whose reply is read as plain text.
 */
public interface SmsApi {
    @FormUrlEncoded
    @POST("esms/sendsmsrequestDLT")
    Call<String> sendSms(@Field("username") String username, @Field("password") String password,
                         @Field("senderid") String senderid, @Field("content") String content,
                         @Field("smsservicetype") String smsservicetype, @Field("mobileno") String mobileno,
                         @Field("key") String key, @Field("templateid") String templateid);
}
