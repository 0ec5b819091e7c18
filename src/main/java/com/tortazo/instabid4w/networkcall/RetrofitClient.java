/*
 * Sends the app's requests to one server path with Retrofit as form fields and passes the server's
 * reply, raw or decrypted, to an APIResponse callback. doBackProcess is the usual entry: it picks
 * a plain or an encrypted route from reg_type and the stored encryption flag. The login and
 * session-key calls encrypt with a key built from the user name and upper-cased password, and
 * store the returned dyn_key and encryption flag in Pref; later encrypted calls depend on these. A
 * reply with status 25 drops the shared Retrofit client and calls getCrtFlag, which stores a new
 * pin and replays the interrupted call, chosen by a state number. One shared instance holds
 * mutable fields such as context, flagNoCrypt and the last payloads, so calls that overlap write
 * over each other's values.
 */
package com.tortazo.instabid4w.networkcall;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tortazo.instabid4w.AppConstants;
import com.tortazo.instabid4w.R;
import com.tortazo.instabid4w.database.Pref;
import com.tortazo.instabid4w.utils.CTEProgress;
import com.tortazo.instabid4w.utils.CryptSession;
import com.tortazo.instabid4w.utils.CryptoHandler;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RetrofitClient extends AppConstants {
    /**
     * Created on the first getInstance call and shared after that, so context, params, from and
     * flagNoCrypt hold whatever the most recent call wrote.
     */
    private static RetrofitClient uniqInstance;

    /**
     * sessionFlag is written only by the session-key callbacks: true after a status 1 key
     * exchange, false after a failure or any other status.
     */
    private boolean sessionFlag = false, crt_flag = false;
    /**
     * encrypted and decrypted hold the payload of whichever callback ran last; keyencrypted and
     * keydecrypted do the same for session-key replies.
     */
    private String TAG = "##Retrofit##", encrypted = "", from = "", decrypted = "",
            encryptedData = "", keyencrypted = "", keydecrypted = "";
    private APIService apiService;
    private Context context;
    /**
     * Set true before a plain request that came from the encryption-off route. A failing plain
     * call checks it and clears it before it sends one submiterror report. That report is sent
     * while the flag is false, so its own failure cannot start another report.
     */
    private boolean flagNoCrypt;
    private Map<String, String> params;
    /**
     * The login cipher key: the first 16 characters at most of the derived key. For example, a
     * 40-character key gives its first 16 characters, and a 10-character key is used whole.
     */
    private String upToNCharacters = "";

    public static RetrofitClient getInstance() {
        if (uniqInstance == null) {
            uniqInstance = new RetrofitClient();
        }
        return uniqInstance;
    }

    /**
     * Shared by every request method. Status 25 and transport failures set it to null, so the next
     * getClient call builds a new client from the pin stored at that moment.
     */
    private static Retrofit retrofit;

    /** Takes the answer to a submiterror report, which is not the answer the caller waits for. */
    private static final APIResponse ERROR_REPORTED = new APIResponse() {
        public void onSuccess(String res) {
        }

        public void onFailure(String res) {
        }
    };

    /**
     * Answers are handed to the callbacks on the main thread (the default of Retrofit on a device,
     * set here so that any host delivers them there).
     */
    private static Retrofit getClient(final Context context) {
        // The client is built only when the field is null; in all other cases the cached client
        // and its pin are reused.
        if (retrofit == null) {
            // An empty stored pin or the value "NOC" means no certificate pinning; any other value
            // is pinned for the host string resource.
            if (Pref.getIn().getCrt().equals("") || Pref.getIn().getCrt().equals("NOC")) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .readTimeout(90, TimeUnit.SECONDS)
                        .connectTimeout(90, TimeUnit.SECONDS).build();
                retrofit = new Retrofit.Builder()
                        .baseUrl(context.getResources().getString(R.string.base))
                        .addConverterFactory(new RetrofitConverter()).client(client)
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .build();
            } else {
                try {
                    // An exception thrown while the pinner or client is built, for example by a
                    // pin OkHttp cannot parse, lands in the catch below.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .certificatePinner(new CertificatePinner.Builder()
                                    .add(context.getResources().getString(R.string.host), Pref.getIn().getCrt())
                                    .build())
                            .readTimeout(90, TimeUnit.SECONDS)
                            .connectTimeout(90, TimeUnit.SECONDS)
                            .build();
                    retrofit = new Retrofit.Builder()
                            .baseUrl(context.getResources().getString(R.string.base))
                            .addConverterFactory(new RetrofitConverter()).client(client)
                            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                            .build();
                } catch (Exception e) {
                    // A malformed pin is dropped; the client is built as for no pin, and the
                    // server's status 25 hands a new one.
                    e.printStackTrace();
                    Pref.getIn().setCrt("");
                    retrofit = null;
                    // The recursion stops after one step: the pin has just been cleared, so the
                    // retry takes the unpinned branch.
                    return getClient(context);
                }
            }
        }
        return retrofit;
    }


    /**
     * An empty from means the caller wants the progress dialog; the core methods also dismiss it
     * only when from is empty. A non-empty from keeps the request silent.
     */
    public void doBackProcess(final Context context, Map<String, String> postParams, String from,
                              APIResponse api_res) {
        this.context = context;
        this.params = postParams;
        this.from = from;
        // The dialog is shown only when there is a non-null context; the progress call is posted
        // through runOnUiThread.
        if (from.length() == 0 && context != null) {
            try {
                runOnUiThread(new Runnable() {
                    public void run() {
                        CTEProgress.getInstance().show(context);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A reg_type of "1" always takes the plain route, whatever the encryption flag says.
        // flagNoCrypt is not set on this path, so failures of these requests send no submiterror
        // report.
        if (postParams.get("reg_type") != null && postParams.get("reg_type").equals("1")) {
            getNoCryptCoreRes(context, from, postParams, api_res);
        } else if (Pref.getIn().getEncryption().equals("Yes")) {
            getMCryptCoreRes(context, from, postParams, api_res);
        } else {
            flagNoCrypt = true;
            getNoCryptCoreRes(context, from, postParams, api_res);
        }
    }


    /**
     * Login. postParams must contain "user" and "password", because the cipher key is built from
     * the user name plus the upper-cased password before anything is sent. The reply decides the
     * encryption mode and dyn_key that later requests use.
     */
    public void getMCryptLog(final Context context, Map<String, String> postParams, APIResponse api_res) {
        apiService = getClient(context).create(APIService.class);
        String key_name = CryptSession.getKey(postParams.get("user") + postParams.get("password").toUpperCase());
        upToNCharacters = key_name.substring(0, Math.min(key_name.length(), 16));
        final CryptoHandler cte_crypt_login = new CryptoHandler(upToNCharacters);
        // These fields go into the JSON that is encrypted below; only the outer map built after it
        // travels in clear.
        postParams.put("design_version", "" + context.getResources().getString(R.string.design_version));
        postParams.put("version_code", "4");
        postParams.put("api_id", context.getResources().getString(R.string.api_id));
        postParams.put("dealer_id", "" + Pref.getIn().getDealer_id());
        postParams.put("device_id", Pref.getIn().getDeviceId());
        postParams.put("crt", Pref.getIn().getCrt());
        postParams.put("app_code", Pref.getIn().getApp_code());
        postParams.put("encrypted", "yes");
        postParams.put("app_type", "" + context.getResources().getString(R.string.app_type));
        postParams.put("app_name", "4W");
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    CTEProgress.getInstance().show(context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole map, password included, is serialized and encrypted as one blob. The outer map
        // carries only that blob plus the device, action, user and version fields needed in clear.
        String encryptedString = new Gson().toJson(postParams);
        Map<String, String> postEnyParams = new HashMap<>();
        try {
            postEnyParams.put("encrypted_data", cte_crypt_login.encrypt(encryptedString));
            postEnyParams.put("device_id", Pref.getIn().getDeviceId());
            postEnyParams.put("action", postParams.get("action"));
            postEnyParams.put("user", postParams.get("user"));
            postEnyParams.put("env_sec", "" + context.getResources().getString(R.string.env_sec_version));
            postEnyParams.put("version_code", "4");
            postEnyParams.put("app_name", "4W");
        } catch (Exception e) {
            postEnyParams.put("encrypted_data", "");
            e.printStackTrace();
        }
        Log.e(TAG, "Login Eny Params" + postEnyParams);

        // This call always uses core_live; the other methods pick core_test when the connection
        // integer equals 1.
        Call<String> call = apiService.getApiResult(context.getResources().getString(R.string.core_live), postEnyParams);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Status 1 means the reply is encrypted with the same login key. Its decrypted
                // JSON supplies the encryption flag and dyn_key, which are stored, and then it is
                // passed on. Any other status except 25 is passed on as the raw body.
                if (response.isSuccessful()) {
                    if (response.body() != null && !response.body().equals("")) {
                        Log.e(TAG, "Login Res" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.getInt("status");
                            switch (status) {
                                case 1:
                                    encrypted = jsonObject.getString("encrypted_data");
                                    decrypted = cte_crypt_login.decrypt(encrypted);
                                    JSONObject encryObj = new JSONObject(decrypted);
                                    Pref.getIn().setEncryption(encryObj.getString("encryption"));
                                    Pref.getIn().setDyn_key(encryObj.getString("dyn_key"));
                                    Log.e(TAG, "encryption" + Pref.getIn().getEncryption());
                                    api_res.onSuccess(decrypted);
                                    break;
                                case 25:
                                    // pinned certificate rejected: fetch a new pin and retry
                                    retrofit = null;
                                    getCrtFlag(context, 1, from, postParams, null, api_res);
                                    break;
                                default:
                                    decrypted = response.body();
                                    api_res.onSuccess(decrypted);
                                    Log.e(TAG, "Login Resss" + decrypted);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            api_res.onFailure("Oops! Data Error");
                        }
                    } else {
                        api_res.onFailure("Oops! Data Error");
                    }
                } else {
                    api_res.onFailure("Oops! Data Connection Error");
                }
                // The dialog is dismissed after every onResponse outcome. context is cast to
                // Activity, and a failed cast ends in the catch. The method then holds the
                // callback thread for 500 ms; with the executor set in getClient, that is the main
                // thread.
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            CTEProgress.getInstance().dismiss((Activity) context);
                        }
                    });
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a transport failure only the client is reset and a toast is shown; api_res
                // gets no call.
                retrofit = null;
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            CTEProgress.getInstance().dismiss((Activity) context);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, "Oops! Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends an encrypted request. The JSON of the parameters is encrypted with the stored dyn_key,
     * and the device id is encrypted separately with the sharedkey resource. So a prior login or
     * session-key exchange must have stored dyn_key. The parameter map is changed in place, and a
     * retry puts the same keys again.
     */
    private void getMCryptCoreRes(final Context context, final String from, final Map<String, String> postParams, final APIResponse api_res) {
        this.context = context;
        postParams.put("design_version", "" + context.getResources().getString(R.string.design_version));
        postParams.put("version_code", "4");
        postParams.put("api_id", context.getResources().getString(R.string.api_id));
        postParams.put("crt", Pref.getIn().getCrt());
        postParams.put("dealer_id", "" + Pref.getIn().getDealer_id());
        postParams.put("device_id", Pref.getIn().getDeviceId());
        postParams.put("app_code", Pref.getIn().getApp_code());
        postParams.put("app_type", "" + context.getResources().getString(R.string.app_type));
        postParams.put("encrypted", "yes");
        postParams.put("app_name", "4W");
        postParams.put("instabid_type", Pref.getIn().getInstabid_type());
        String encryptedString = new Gson().toJson(postParams);
        Map<String, String> postEnyParams = new HashMap<>();
        try {
            postEnyParams.put("encrypted_data", new CryptoHandler(Pref.getIn().getDyn_key()).encrypt(encryptedString).trim());
            postEnyParams.put("device_id", new CryptoHandler(context.getResources().getString(R.string.sharedkey)).encrypt(Pref.getIn().getDeviceId()).trim());
            postEnyParams.put("env_sec", "1");
            postEnyParams.put("user", Pref.getIn().getUser_name());
            postEnyParams.put("app_name", "4W");
        } catch (Exception e) {
            postEnyParams.put("encrypted_data", "");
            e.printStackTrace();
        }
        Log.e(TAG, "Mcrypt Post Params:" + postParams);
        apiService = getClient(context).create(APIService.class);

        // A connection integer of 1 selects the core_test path; any other value selects core_live.
        // The same choice is repeated in the methods below.
        Call<String> call = apiService.coreApiResult(context.getResources().getInteger(R.integer.connection) == 1 ? context.getResources().getString(R.string.core_test) : context.getResources().getString(R.string.core_live), postEnyParams);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog is closed before the status is handled, so a KeyFail or getCrtFlag
                // retry runs without it.
                if (from.length() == 0) {
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                CTEProgress.getInstance().dismiss((Activity) context);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (response.isSuccessful()) {
                    if (response.body() != null && !response.body().equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.getInt("status");
                            switch (status) {
                                // Status 22 means the dyn_key was refused. KeyFail fetches a new
                                // session key and then resends this same parameter map by the
                                // encrypted or plain route, whichever the new flag selects.
                                case 22:
                                    new KeyFail(context,  0, from, null, postParams, null, api_res).execute();
                                    break;
                                case 25:
                                    retrofit = null;
                                    getCrtFlag(context, 2, from, postParams, null, api_res);
                                    break;
                                default:
                                    // Every other status must carry encrypted_data that decrypts
                                    // with the current dyn_key. If the field is missing or
                                    // decryption fails, the catch reports "Oops! Data Error".
                                    encrypted = jsonObject.getString("encrypted_data");
                                    Log.e(TAG, "ERes:" + encrypted);
                                    decrypted = new CryptoHandler(Pref.getIn().getDyn_key()).decrypt(encrypted);
                                    Log.e(TAG, "Res" + decrypted);
                                    api_res.onSuccess(decrypted);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            api_res.onFailure("Oops! Data Error");
                        }
                    } else {
                        api_res.onFailure("Oops! Data Error");
                    }
                } else {
                    api_res.onFailure("Oops! Data Connection Error");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (from.length() == 0) {
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                CTEProgress.getInstance().dismiss((Activity) context);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A transport failure resets the client and shows a toast; api_res gets no call.
                retrofit = null;
                Toast.makeText(context, "Oops! Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the parameters as plain form fields after adding the common app, device and pin
     * fields. It is also used to send submiterror reports, which travel through this same method
     * with ERROR_REPORTED as the callback.
     */
    private void getNoCryptCoreRes(final Context context, final String from, final Map<String, String> postParams, final APIResponse api_res) {
        this.context = context;
        apiService = getClient(context).create(APIService.class);
        postParams.put("design_version", "" + context.getResources().getString(R.string.design_version));
        postParams.put("api_id", context.getResources().getString(R.string.api_id));
        postParams.put("version_code", "4");
        postParams.put("dealer_id", "" + Pref.getIn().getDealer_id());
        // Registration requests send an empty dealer_id in place of the stored one written just
        // above.
        if (postParams.get("reg_type") != null && postParams.get("reg_type").equals("1")) {
            postParams.put("dealer_id", "");
        }

        postParams.put("device_id", Pref.getIn().getDeviceId());
        postParams.put("crt", Pref.getIn().getCrt());
        postParams.put("app_code", Pref.getIn().getApp_code());
        postParams.put("app_type", "" + context.getResources().getString(R.string.app_type));
        postParams.put("app_name", "4W");
        postParams.put("instabid_type", Pref.getIn().getInstabid_type());
        Log.e(TAG, "I am in NoCrypt Core: " + context.getResources().getString(R.string.core_live));
        Log.e(TAG, "No Cypt Params:" + postParams);
        Call<String> call = apiService.coreApiResult(context.getResources().getInteger(R.integer.connection) == 1 ? context.getResources().getString(R.string.core_test) : context.getResources().getString(R.string.core_live), postParams);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (from.length() == 0) {
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                CTEProgress.getInstance().dismiss((Activity) context);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (response.isSuccessful()) {
                    try {
                        if (response.body() != null && !response.body().equals("")) {
                            JSONObject jsonObject = new JSONObject(response.body());
                            Log.e(TAG, "No Cypt Results:" + response.body());

                            // Only status 25 is handled here. Every other status, server error
                            // codes included, reaches onSuccess as the trimmed body, so callers
                            // read the status themselves.
                            if (jsonObject.getInt("status") == 25) {
                                retrofit = null;
                                getCrtFlag(context, 3, from, postParams, null, api_res);
                            } else {
                                api_res.onSuccess(response.body().trim());
                                Log.e(TAG, "NoCryptRes" + response.body().trim());
                            }


                        } else {
                            // For an empty body, a submiterror report is built from the original
                            // action and parameters and sent at most once, guarded by flagNoCrypt.
                            // The caller still gets a failure.
                            Map<String, String> infoParams = new HashMap<>();
                            infoParams.put("err_err", "No response for server");
                            infoParams.put("err_msg", "No response for server");
                            infoParams.put("err_page", postParams.get("action"));
                            infoParams.put("action", "submiterror");
                            infoParams.put("err_params", getPostMapString(postParams));
                            if (flagNoCrypt) {
                                flagNoCrypt = false;
                                getNoCryptCoreRes(context, from, infoParams, ERROR_REPORTED);
                            }
                            api_res.onFailure("Oops! Data Error");
                        }
                    } catch (Exception e) {
                        // This branch also covers a body that is not JSON or has no integer
                        // status. The same single report is sent, but the caller's failure text is
                        // call.toString() instead of a fixed message.
                        e.printStackTrace();
                        try {
                            Map<String, String> infoParams = new HashMap<>();
                            infoParams.put("err_err", "No response for server");
                            infoParams.put("err_msg", "No response for server");
                            infoParams.put("err_page", postParams.get("action"));
                            infoParams.put("action", "submiterror");
                            infoParams.put("err_params", getPostMapString(postParams));
                            if (flagNoCrypt) {
                                flagNoCrypt = false;
                                getNoCryptCoreRes(context, from, infoParams, ERROR_REPORTED);
                            }
                            api_res.onFailure(call.toString());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    // For a non-2xx HTTP status the failure text comes from the socketErrorMessage
                    // string resource.
                    api_res.onFailure(context.getResources().getString(R.string.socketErrorMessage));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (from.length() == 0) {
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                CTEProgress.getInstance().dismiss((Activity) context);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A transport failure resets the client, tries the single submiterror report and
                // shows a toast; api_res gets no call.
                retrofit = null;
                try {
                    Map<String, String> infoParams = new HashMap<>();
                    infoParams.put("err_err", "No response for server");
                    infoParams.put("err_msg", "No response for server");
                    infoParams.put("err_page", postParams.get("action"));
                    infoParams.put("action", "submiterror");
                    infoParams.put("err_params", getPostMapString(postParams));
                    if (flagNoCrypt) {
                        flagNoCrypt = false;
                        getNoCryptCoreRes(context, from, infoParams, ERROR_REPORTED);
                    }
                    Toast.makeText(context, "Oops! Connection Failure", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends plain fields, with no progress dialog. A null body sends a plain form through
     * getApiResult; a non-null body sends a multipart upload with the same fields. On status 25
     * the body is passed to getCrtFlag as state 5, so the upload is repeated after the pin
     * refresh.
     */
    public void getNoCryptResImages(final Context context, Map<String, String> postParams, MultipartBody.Part body, final APIResponse api_res) {
        apiService = getClient(context).create(APIService.class);
        postParams.put("design_version", "" + context.getResources().getString(R.string.design_version));
        postParams.put("version_code", "4");
        postParams.put("api_id", context.getResources().getString(R.string.api_id));
        postParams.put("dealer_id", "" + Pref.getIn().getDealer_id());
        postParams.put("device_id", Pref.getIn().getDeviceId());
        postParams.put("crt", Pref.getIn().getCrt());
        postParams.put("app_code", Pref.getIn().getApp_code());
        postParams.put("app_type", "" + context.getResources().getString(R.string.app_type));
        postParams.put("app_name", "4W");
        postParams.put("instabid_type", Pref.getIn().getInstabid_type());
        if (body == null) {
            Call<String> call = apiService.getApiResult(context.getResources().getInteger(R.integer.connection) == 1 ? context.getResources().getString(R.string.core_test) : context.getResources().getString(R.string.core_live), postParams);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            if (response.body() != null && !response.body().equals("")) {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (jsonObject.getInt("status") == 25) {
                                    retrofit = null;
                                    getCrtFlag(context, 5, null, postParams, null, api_res);
                                } else {
                                    api_res.onSuccess(response.body());
                                }
                            } else {
                                api_res.onFailure("Oops! Data Error");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            api_res.onFailure("Oops! Data Error");
                        }
                    } else {
                        api_res.onFailure(context.getResources().getString(R.string.socketErrorMessage));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    retrofit = null;
                    // A transport failure reports an empty string as the failure text.
                    api_res.onFailure("");
                }
            });

        } else {
            Call<String> call = apiService.uploadImage(context.getResources().getInteger(R.integer.connection) == 1 ? context.getResources().getString(R.string.core_test) : context.getResources().getString(R.string.core_live), body, postParams);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            if (response.body() != null && !response.body().equals("")) {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (jsonObject.getInt("status") == 25) {
                                    retrofit = null;
                                    getCrtFlag(context, 5, null, postParams, body, api_res);
                                } else {
                                    api_res.onSuccess(response.body());
                                }
                            } else {
                                api_res.onFailure("Oops! Data Error");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            api_res.onFailure("Oops! Data Error");
                        }
                    } else {
                        api_res.onFailure(context.getResources().getString(R.string.socketErrorMessage));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    retrofit = null;
                    api_res.onFailure("");
                }
            });
        }
    }

    /**
     * Fetches a new session key and then sends the waiting request postParams1. The encrypted
     * payload is the JSON of an empty map, encrypted with the login-derived key; action and user
     * travel in clear. crt is sent empty here, while the variant without a callback sends the
     * stored pin.
     */
    public void getMCryptSession(final Context context, final String from, final Map<String, String> postParams1, final APIResponse api_res) {
        apiService = getClient(context).create(APIService.class);
        String key_name = CryptSession.getKey(Pref.getIn().getUser_name() + Pref.getIn().getPsw().toUpperCase());
        upToNCharacters = key_name.substring(0, Math.min(key_name.length(), 16));
        final CryptoHandler cte_crypt_login = new CryptoHandler(upToNCharacters);
        Map<String, String> parasFirst = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("api_id", context.getResources().getString(R.string.api_id));
        params.put("action", "" + context.getResources().getString(R.string.getsessionkey));
        params.put("user", Pref.getIn().getUser_name());
        params.put("env_sec", "1");
        params.put("crt", "");
        params.put("app_name", "4W");
        params.put("app_type", "" + context.getResources().getString(R.string.app_type));
        params.put("instabid_type", Pref.getIn().getInstabid_type());
        params.put("device_id", Pref.getIn().getDeviceId());
        String json = new Gson().toJson(parasFirst);

        try {
            params.put("encrypted_data", cte_crypt_login.encrypt(json));
            params.put("user", Pref.getIn().getUser_name());
            params.put("app_name", "4W");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "Key Params: " + params);
        Call<String> call = apiService.getApiResult(context.getResources().getInteger(R.integer.connection) == 1 ? context.getResources().getString(R.string.core_test) : context.getResources().getString(R.string.core_live), params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && !response.body().equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.getInt("status");
                            Log.e(TAG, "key : " + response.body());
                            // On status 1 the decrypted key data is stored first, so
                            // getMCryptCoreRes below encrypts with the new dyn_key.
                            if (1 == status) {
                                keyencrypted = jsonObject.getString("encrypted_data");
                                keydecrypted = cte_crypt_login.decrypt(keyencrypted);
                                JSONObject encryObj = new JSONObject(keydecrypted);
                                Pref.getIn().setEncryption(encryObj.getString("encryption"));
                                Pref.getIn().setDyn_key(encryObj.getString("dyn_key"));
                                if (Pref.getIn().getEncryption().equals("Yes")) {
                                    postParams1.put("encrypted", "yes");
                                    getMCryptCoreRes(context, from, postParams1, api_res);

                                } else {
                                    flagNoCrypt = true;
                                    getNoCryptCoreRes(context, from, postParams1, api_res);
                                }
                            } else {
                                Pref.getIn().setCrt("");
                                Pref.getIn().setEncryption("No");
                                Pref.getIn().setDyn_key("");
                                flagNoCrypt = true;
                                getNoCryptCoreRes(context, from, postParams1, api_res);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Pref.getIn().setCrt("");
                            Pref.getIn().setEncryption("No");
                            Pref.getIn().setDyn_key("");
                            flagNoCrypt = true;
                            getNoCryptCoreRes(context, from, postParams1, api_res);
                        }
                    } else {
                        api_res.onFailure("Oops! Data Error");
                    }
                } else {
                    api_res.onFailure("Oops! Data Connection Error");
                }

            }


            // On a transport failure encryption is switched off and the caller gets an empty
            // failure text. Unlike the other methods, this one keeps the cached client.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Pref.getIn().setEncryption("No");
                Pref.getIn().setDyn_key("");
                sessionFlag = false;
                api_res.onFailure("");
            }
        });
    }

    /**
     * Key exchange that only updates Pref and sessionFlag. The request is only enqueued, so the
     * returned value is sessionFlag as left by an earlier callback; this call's result is written
     * later.
     */
    public boolean getMCryptSession(final Context context) {
        apiService = getClient(context).create(APIService.class);
        String key_name = CryptSession.getKey(Pref.getIn().getUser_name() + Pref.getIn().getPsw().toUpperCase());
        upToNCharacters = key_name.substring(0, Math.min(key_name.length(), 16));
        final CryptoHandler cte_crypt_login = new CryptoHandler(upToNCharacters);
        Map<String, String> parasFirst = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("api_id", context.getResources().getString(R.string.api_id));
        params.put("action", "" + context.getResources().getString(R.string.getsessionkey));
        params.put("crt", Pref.getIn().getCrt());
        params.put("user", Pref.getIn().getUser_name());
        params.put("env_sec", "1");
        params.put("app_type", "" + context.getResources().getString(R.string.app_type));
        params.put("app_name", "4W");
        params.put("instabid_type", Pref.getIn().getInstabid_type());
        params.put("device_id", Pref.getIn().getDeviceId());
        params.put("version_code", "4");
        String json = new Gson().toJson(parasFirst);

        try {
            params.put("encrypted_data", cte_crypt_login.encrypt(json));
            params.put("app_name", "4W");
            params.put("user", Pref.getIn().getUser_name());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Call<String> call = apiService.getApiResult(context.getResources().getInteger(R.integer.connection) == 1 ? context.getResources().getString(R.string.core_test) : context.getResources().getString(R.string.core_live), params);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // A non-2xx response or an empty body changes nothing: the stored flags and
                    // sessionFlag keep their previous values.
                    if (response.body() != null && !response.body().equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.getInt("status");
                            if (1 == status) {
                                keyencrypted = jsonObject.getString("encrypted_data");
                                keydecrypted = cte_crypt_login.decrypt(keyencrypted);
                                JSONObject encryObj = new JSONObject(keydecrypted);
                                Pref.getIn().setDyn_key(encryObj.getString("dyn_key"));
                                Pref.getIn().setEncryption(encryObj.getString("encryption"));
                                sessionFlag = true;
                            } else if (status == 25) {
                                retrofit = null;
                                getCrtFlag(context, 6, null, null, null, null);
                            } else {
                                Pref.getIn().setCrt("");
                                Pref.getIn().setEncryption("No");
                                Pref.getIn().setDyn_key("");
                                sessionFlag = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Pref.getIn().setCrt("");
                            Pref.getIn().setEncryption("No");
                            Pref.getIn().setDyn_key("");
                            sessionFlag = false;
                        }
                    }
                }

            }


            @Override
            public void onFailure(Call<String> call, Throwable t) {
                retrofit = null;
                Pref.getIn().setEncryption("No");
                Pref.getIn().setDyn_key("");
                sessionFlag = false;
            }
        });
        return sessionFlag;
    }

    /**
     * Asks the server for a new pin with action crtflag and then replays the interrupted call by
     * state: 1 for login, 2 for an encrypted core request, 3 for a plain core request, 5 for a
     * plain form or upload, 6 for the session check. Any other state stores the pin and replays
     * nothing.
     */
    public void getCrtFlag(final Context context, final int state, final String from, final Map<String, String> postParams, final MultipartBody.Part body, final APIResponse api_res) {
        this.apiService = getClient(context).create(APIService.class);
        Map<String, String> params = new HashMap<>();
        params.put("api_id", "" + context.getResources().getString(R.string.api_id));
        params.put("action", "crtflag");
        params.put("app_name", "4W");
        params.put("app_type", "" + context.getResources().getString(R.string.app_type));
        params.put("instabid_type", Pref.getIn().getInstabid_type());
        params.put("device_id", Pref.getIn().getDeviceId());
        params.put("version_code", "4");
        Call<String> call = apiService.getApiResult(context.getResources().getInteger(R.integer.connection) == 1 ? context.getResources().getString(R.string.core_test) : context.getResources().getString(R.string.core_live), params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && !response.body().equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.getInt("status");
                            if (1 == status) {
                                String crt = jsonObject.getString("crtflag");
                                // The new pin is stored and the client is set to null, so the
                                // replayed request builds a client pinned to the new value.
                                Pref.getIn().setCrt(crt);
                                retrofit = null;
                                // repeat the request that triggered the pin refresh
                                switch (state) {
                                    case 1:
                                        // The replayed login encrypts postParams again; the map
                                        // still holds the user and password from the first
                                        // attempt.
                                        getMCryptLog(context, postParams, api_res);
                                        break;
                                    case 2:
                                        getMCryptCoreRes(context, from, postParams, api_res);
                                        break;
                                    case 3:
                                        // The flag is set again so that the replayed plain request
                                        // may send a submiterror report, even when the first
                                        // attempt came from the reg_type route.
                                        flagNoCrypt = true;
                                        getNoCryptCoreRes(context, from, postParams, api_res);
                                        break;
                                    case 5:
                                        getNoCryptResImages(context, postParams, body, api_res);
                                        break;
                                    case 6:
                                        getMCryptSession(context);
                                        break;

                                }
                            } else {
                                // Any status other than 1 clears the pin, so the next client is
                                // unpinned. The interrupted request is not replayed, and its
                                // callback gets no call.
                                Pref.getIn().setCrt("");
                                retrofit = null;
                                Toast.makeText(context, "Oops..! Connection Fail", Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            // A reply that cannot be parsed only resets the client: the pin is
                            // kept and no toast is shown.
                            retrofit = null;
                            e.printStackTrace();
                        }
                    }
                } else {
                    Pref.getIn().setCrt("");
                    retrofit = null;
                    Toast.makeText(context, "Oops..! Connection Fail", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<String> call, Throwable t) {
                retrofit = null;
                Toast.makeText(context, "Oops..! Connection Fail", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs the session-key refresh after a status 22 rejection. doInBackground only enqueues the
     * request, and the answer comes back through the main-thread callbacks.
     */
    private class KeyFail extends AsyncTask<String, Void, String> {
        private Context context;
        private Map<String, String> postParams;
        private APIResponse api_res;
        private int where;
        private String action, from;
        MultipartBody.Part body;

        private KeyFail(Context context, int position, String from, String action, Map<String, String> postParams, MultipartBody.Part body, APIResponse api_res) {
            this.context = context;
            this.postParams = postParams;
            this.api_res = api_res;
            this.where = position;
            this.from = from;
            this.action = action;
            this.body = body;

        }

        @Override
        protected String doInBackground(String... voids) {
            // encrypted is emptied first. getMCryptCoreRes sets it to "yes" again, but
            // getNoCryptCoreRes never writes it, so without this a plain resend would still carry
            // "yes" from the rejected encrypted attempt.
            postParams.put("encrypted", "");
            getMCryptSession(context, from, postParams, api_res);
            return "";
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }

}
