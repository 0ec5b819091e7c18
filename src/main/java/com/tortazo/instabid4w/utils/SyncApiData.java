/*
 * Downloads reference data step by step into the local database while a modal progress dialog is
 * shown. onCreate clears the tables and starts step 0. Each step posts one action to the server
 * through SyncDB, and a successful answer goes to a doBack task that animates the bar up to the
 * step's share, then parses and stores the records with one of the sync_* methods. onPostExecute
 * requests the next step only when that parse stored at least one record, so the steps run
 * strictly one after another and share the db, the dialog and progress_position. The final "Sync"
 * step marks the sync done in preferences and may open a further screen chosen by the "from"
 * extra.
 */
package com.tortazo.instabid4w.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.tortazo.instabid4w.AppConstants;
import com.tortazo.instabid4w.R;
import com.tortazo.instabid4w.database.Pref;
import com.tortazo.instabid4w.database.SyncDataBase;
import com.tortazo.instabid4w.detailforms.CreateInstabid;
import com.tortazo.instabid4w.networkcall.APIResponse;
import com.tortazo.instabid4w.networkcall.RetrofitClient;
import com.tortazo.instabid4w.offers.Offers_DashBoard;
import com.tortazo.instabid4w.pojo.cities.Cities;
import com.tortazo.instabid4w.pojo.imagetags.ImageTags;
import com.tortazo.instabid4w.pojo.makemodel.Makes;
import com.tortazo.instabid4w.pojo.makemodel.Models;
import com.tortazo.instabid4w.pojo.makemodel.Variants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works as an activity: it reads its intent, shows dialogs and calls finish, and it creates fresh
 * AppConstants objects for syncArray, apiStatusRes and apiFailure.
 */
public class SyncApiData extends AppConstants {
    Context context;

    private SyncDataBase db;
    Dialog sync_progress;

    BootstrapProgressBar progressBar;
    TextView tv_msg, total_percentage, txt_percentage;

    /**
     * Step labels from syncArray, one per step; the label at index i names step i and picks its
     * parser in doBack, while the request action for the same step comes from the sync_array
     * resource at the same index.
     */
    private String[] sync_actions;
    String from = "";
    /**
     * Target percentage of the bar so far; each successful step adds its share before its
     * animation starts, so the value is the end of the current animation, not its start.
     */
    public int progress_position = 0;

    private JSONObject object;
    private int status;
    /**
     * Bar share of each of three steps, indexed by step number; filled only in onCreate, and only
     * when there are not ten steps.
     */
    Integer[] iterations = new Integer[3];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transparent_layout);

        context = this;

        // When isNotNull rejects the extra, from is the empty string, which matches no case in
        // sync_update_sync, so no further screen is opened.
        if (isNotNull(getIntent().getStringExtra("from")))
            from = getIntent().getStringExtra("from");
        else
            from = "";

        db = new SyncDataBase(context);
        db.open();
        sync_actions = new AppConstants().syncArray(from);
        // Split the progress bar into three steps
        if (sync_actions.length != 10) {
            // Integer division gives 33, then (100 - 33) / 2 = 33, then 100 - 66 = 34, so the
            // three shares add up to exactly 100.
            iterations[0] = 33;
            iterations[1] = (100 - iterations[0]) / 2;
            iterations[2] = 100 - (iterations[0] + iterations[1]);
        }

        // This clearing runs once, before step 0 is requested; the steps after it only insert.
        db.deleteDataFromTables();
        db.close();

        CreateProgressDialog(context);
        // Starts the chain; every later step is requested from doBack.onPostExecute.
        SyncDB(0);
    }




    private void CreateProgressDialog(Context context) {
        // Neither back nor an outside touch closes it, so it stays until a failure ends the sync
        // or sync_update_sync dismisses it.
        sync_progress = new Dialog(context, R.style.ThemeDialogCustom);
        sync_progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sync_progress.setCancelable(false);
        sync_progress.setCanceledOnTouchOutside(false);
        sync_progress.setContentView(R.layout.custom_horizantal_progress);
        progressBar = sync_progress.findViewById(R.id.progressbar);
        total_percentage = sync_progress.findViewById(R.id.total_percentage);
        txt_percentage =  sync_progress.findViewById(R.id.txt_percentage);
        tv_msg =  sync_progress.findViewById(R.id.tv_sync_msg);
        progressBar.setBootstrapSize(0.4f);
        sync_progress.show();
    }





    /**
     * Requests step value: the action name comes from the sync_array resource at that index, and
     * the "updatesyncdone" action also carries the stored latitude and longitude. Status 1 adds
     * the step's share to progress_position and hands the answer to a doBack task; any other
     * status, a network failure or an unreadable answer closes the dialog and ends the chain.
     */
    private void SyncDB(final int value) {
        HashMap<String, String> data = new HashMap<>();
        data.put("action", context.getResources().getStringArray(R.array.sync_array)[value]);

        if(context.getResources().getStringArray(R.array.sync_array)[value].equals("updatesyncdone")){
            data.put("app_latitude", Pref.getIn().getLatitude());
            data.put("app_longitude", Pref.getIn().getLongitude());
        }

        // Reset for every request so the previous step's answer is never read again.
        status = 0;
        object = null;

        RetrofitClient.getInstance().doBackProcess(this, data, "online", new APIResponse() {
            @Override
            public void onSuccess(String response) {
                try {
                    object = new JSONObject(response);
                    status = object.getInt("status");
                    if (status == 1) {

                        // Five steps of 20 each fill 100; in a five-step run the target goes 20,
                        // 40, 60 for steps 0, 1, 2.
                        if (sync_actions.length == 5) {
                            progress_position = progress_position + 20;
                        } else {
                            progress_position = progress_position + iterations[value];
                        }
                        // The share passed as iteration is -1 in five-step mode, which makes
                        // doBackground start at count * 20 instead of reading iterations.
                        doBack back = new doBack(sync_actions[value], object, value,
                                progress_position, sync_actions.length != 5 ? iterations[value] : -1);
                        back.execute(100);
                    } else {
                        // the refusal ends the sync: its message shows and back closes the screen
                        sync_progress.dismiss();
                        new AppConstants().apiStatusRes(SyncApiData.this, status, object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // an answer without a readable status stops the sync as a failed call does
                    onFailure("Oops! Data Error");
                }
            }

            @Override
            public void onFailure(String message) {
                // The dialog closes at once, and finish runs 800 ms later, after apiFailure below
                // has been called.
                sync_progress.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 800);
                new AppConstants().apiFailure(SyncApiData.this, message);
            }
        });

    }








    /**
     * Handles one step off the UI thread: it animates the bar from the step's start to its target,
     * then parses and stores the answer, and on the UI thread either requests the next step or
     * ends the sync. count holds the step index until onPostExecute turns it into the next index.
     */
    private class doBack extends AsyncTask<Integer, Integer, String> {
        int count = 0, prog_count = 1, data, progress_position, iteration;
        String value;
        JSONObject object;

        private doBack(String value, JSONObject object, int count, int progress_position, int iteration) {
            this.value = value;
            this.object = object;
            this.count = count;
            this.progress_position = progress_position;
            this.iteration = iteration;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Opened here and closed again in onPostExecute; the sync_* parsers also close it
            // after a successful insert.
            db.open();
            tv_msg.setText("Syncing - " + value);
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                prog_count = 0;
                // The animation starts where earlier steps ended: in three-step mode that is 0, 33
                // or 66 for steps 0, 1 and 2.
                if (iteration != -1 && count != 0) {
                    if (count == 1) {
                        prog_count = iterations[0];
                    } else if (count == 2) {
                        prog_count = iterations[0] + iterations[1];
                    }
                }
                // Five-step mode starts at count * 20, for example 40 for step 2.
                if (iteration == -1)
                    prog_count = count * 20;

                // Publishes every whole percent from the start up to the target inclusive, 50 ms
                // apart: step 2 of five goes from 40 to 60 in 21 updates, about a second. Parsing
                // below waits for this loop to finish.
                while (prog_count <= progress_position) {
                    Thread.sleep(50);
                    publishProgress(prog_count);
                    prog_count = prog_count + 1;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The label picks the parser; a label that matches no case leaves data at 0, which
            // ends the chain as a failure.
            switch (value) {
                case "Cities":
                    data = sync_cities(db, object);
                    break;
                case "Colors":
                    data = sync_car_colors(db, object);
                    break;
                case "Makes Models":
                    data = sync_makes_model(db, object);
                    break;
                case "Image Tags":
                    data = sync_image_tags(db, object);
                    break;
                // The last step parses nothing: data 0 together with the "Sync" label makes
                // onPostExecute do nothing, and completion is left to sync_update_sync.
                case "Sync":
                    data = 0;
                    sync_update_sync();
                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // count was this step's index, so after the increment it is the index of the request
            // to send next.
            count++;
            db.close();
            // A step with zero records, or one whose parse threw and left the count at 0, ends the
            // chain: the dialog closes and so does the screen.
            if (data > 0) {
                SyncDB(count);
            } else if (!value.equals("Sync")) {
                sync_progress.dismiss();
                Toast.makeText(SyncApiData.this, "Sync failed, please try again.", Toast.LENGTH_LONG).show();
                finish();
            }
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {

                    // The bar is set only for values up to 100, while the text shows any value.
                    if (values[0] <= 100)
                    progressBar.setProgress(values[0]);
                    txt_percentage.setText(String.valueOf(values[0])+"%");
                }
            }));


        }
    }

    /**
     * Writes one row for each area of each city. The return value counts cities, not rows, so a
     * city with no areas still counts toward continuing the chain; it is 0 when the answer could
     * not be read.
     */
    private int sync_cities(SyncDataBase db, JSONObject object) {
        ArrayList<Cities> cities_list = new ArrayList<>();
        int count = 0;

        try {
            JSONArray city_array = object.getJSONArray("data");
            count = city_array.length();

            // Any missing key throws, so nothing is inserted and 0 is returned.
            for (int i = 0; i < city_array.length(); i++) {
                JSONArray areas_array = city_array.getJSONObject(i).getJSONArray("areas");

                for (int j = 0; j < areas_array.length(); j++) {
                    Cities cities = new Cities();
                    // The city name and topcity flag are copied onto every area row, so each row
                    // holds the full city information.
                    cities.setCity(city_array.getJSONObject(i).getString("city"));
                    cities.setLocation(areas_array.getJSONObject(j).getString("n"));
                    cities.setTopcity(city_array.getJSONObject(i).getString("topcity"));
                    cities_list.add(cities);
                }
            }
            // Rows are inserted only after the whole array has parsed, so a missing key leaves
            // nothing half written by this method.
            db.insertAreas(cities_list);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

    /**
     * Stores makes, their models and each model's variants as three flat lists, linking a model to
     * its make and a variant to its model by name. Returns the number of makes, or 0 if a key is
     * missing or an insert throws; the lists are inserted only after all parsing succeeds.
     */
    private int sync_makes_model(SyncDataBase db, JSONObject object) {
        ArrayList<Makes> make_list = new ArrayList<>();
        ArrayList<Models> model_list = new ArrayList<>();
        ArrayList<Variants> varient_list = new ArrayList<>();
        int count = 0;
        try {
            JSONArray make_array = object.getJSONArray("makes");
            count = make_array.length();

            for (int i = 0; i < make_array.length(); i++) {
                JSONObject make_object = make_array.getJSONObject(i);
                Makes makes = new Makes();
                makes.setName(make_object.getString("name"));
                makes.setPop(make_object.getString("pop"));
                make_list.add(makes);

                JSONArray model_array = make_object.getJSONArray("models");
                for (int j = 0; j < model_array.length(); j++) {
                    JSONObject model_object = model_array.getJSONObject(j);
                    Models models = new Models();
                    models.setMakename(make_object.getString("name"));
                    models.setModelname(model_object.getString("name"));
                    model_list.add(models);


                    JSONArray variants_array = model_object.getJSONArray("variants");
                    for (int k = 0; k < variants_array.length(); k++) {
                        JSONObject variant_object = variants_array.getJSONObject(k);

                        Variants variants = new Variants();
                        variants.setModelname(model_object.getString("name"));
                        variants.setVariantname(variant_object.getString("name"));
                        varient_list.add(variants);
                    }


                }
            }
            db.insertMakes(make_list);
            db.insertModels(model_list);
            db.insertVariants(varient_list);
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

    /**
     * Stores each image tag's sno, name and orientation, and returns the number of tags, or 0 when
     * the answer could not be read or stored.
     */
    private int sync_image_tags(SyncDataBase db, JSONObject object) {
        ArrayList<ImageTags> image_list = new ArrayList<>();
        int count = 0;
        try {
            JSONArray image_array = object.getJSONArray("imagetags");
            count = image_array.length();

            for (int i = 0; i < image_array.length(); i++) {
                JSONObject object_inside = image_array.getJSONObject(i);
                ImageTags imageTags = new ImageTags();
                imageTags.setSno(object_inside.getString("sno"));
                imageTags.setName(object_inside.getString("name"));
                imageTags.setOrientation(object_inside.getString("orientation"));
                image_list.add(imageTags);
            }
            db.insertImageTags(image_list);
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

    /**
     * Stores each string of the "fields" array as a color and returns how many there were, or 0 on
     * any error.
     */
    private int sync_car_colors(SyncDataBase db, JSONObject object) {
        ArrayList<String> color_list = new ArrayList<>();
        int count = 0;
        try {
            JSONArray color_array = object.getJSONArray("fields");
            count = color_array.length();

            for (int i = 0; i < color_array.length(); i++) {
                color_list.add(color_array.getString(i));
            }
            db.insertintoTableColors(color_list);
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

    /**
     * Called from doInBackground as the final step: it records the sync as done in preferences and
     * closes the dialog, then on the UI thread shows the success message, opens CreateInstabid or
     * Offers_DashBoard for the "insta" or "insta_online" origin, and finishes 800 ms later.
     */
    private void sync_update_sync() {
        try {

            Pref.getIn().setSync_done("y");
            sync_progress.dismiss();


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SyncApiData.this, "Sync completed successfully.", Toast.LENGTH_LONG).show();

                    // Any other origin, including the empty string, opens no screen, so the
                    // activity only shows the message and finishes.
                    switch (from) {
                        case "insta": // opened from create instabid
                            startActivity(new Intent(SyncApiData.this, CreateInstabid.class));
                            overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
                            break;
                        case "insta_online": // opened from instabid online
                            startActivity(new Intent(SyncApiData.this, Offers_DashBoard.class));
                            overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
                            break;
                    }


                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 800);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
