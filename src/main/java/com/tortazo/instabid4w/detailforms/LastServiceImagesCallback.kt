/*
 * Handles the server reply to each image-upload step, walking image_count through
 * arl_dbimagepath_name one reply at a time. On status 1 it raises image_count and calls
 * lastServiceImages() again until the last index is reached, then dismisses the progress indicator
 * and calls finalImagesService(). Status 3 and any other status dismiss the indicator and show a
 * dialog built from the reply. onFailure resets the same shared counters and lists as the data
 * callback, raises reupload_count and passes the reply to apiFailure.
 */
package com.tortazo.instabid4w.detailforms

import com.tortazo.instabid4w.networkcall.APIResponse
import com.tortazo.instabid4w.utils.CTEProgress
import org.json.JSONException
import org.json.JSONObject

internal class LastServiceImagesCallback(private val activity: FinalActivity) : APIResponse {

    override fun onSuccess(res: String) {

        try {
            val jobject_img = JSONObject(res)
            // getInt throws JSONException when status is missing or not numeric, which the outer
            // catch swallows.
            val status_img = jobject_img.getInt("status")
            if (activity.isNotNull(status_img) && status_img == 1) {

                // With four names, image_count values 0, 1 and 2 trigger another upload; at 3 the
                // test 3 < 3 fails and the final service runs. With an empty list the bound is -1,
                // so the chain goes straight to finalImagesService().
                if (activity.image_count < activity.arl_dbimagepath_name.size - 1) {
                    if (!activity.netCheck()) {
                        // image_count is raised before lastServiceImages() runs, so that call sees
                        // the next index.
                        activity.image_count = activity.image_count + 1
                        activity.lastServiceImages()
                    }
                } else {
                    // Unlike the data callback, the indicator stays up between image steps and is
                    // only dismissed here at the end or on an error reply.
                    try {
                        activity.runOnUiThread(Runnable { CTEProgress.getInstance().dismiss(activity) })
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // finalImagesService() is only called when netCheck() returns false.
                    if (!activity.netCheck()) {
                        activity.finalImagesService()
                    }
                }
            } else if (activity.isNotNull(status_img) && status_img == 3) {

                try {
                    activity.runOnUiThread(Runnable { CTEProgress.getInstance().dismiss(activity) })
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    val details = jobject_img.getString("details")
                    var descrip = ""
                    val validationErrors = jobject_img.getJSONObject("validationErrors")
                    val jsonArray = validationErrors.getJSONArray("validationerror")
                    // Descriptions are joined one per line, each ending in a newline; with no
                    // entries the dialog body is empty.
                    for (i in 0 until jsonArray.length()) {
                        val obj = jsonArray.getJSONObject(i)
                        val description = obj.getString("description")
                        descrip = descrip + description + "\n"
                    }
                    activity.alertDialogConfirm(details, descrip, "")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } else {
                try {
                    activity.runOnUiThread(Runnable { CTEProgress.getInstance().dismiss(activity) })
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    // A reply without a "details" key throws here and no dialog is shown.
                    if (activity.isNotNull(jobject_img)) {
                        val details = jobject_img.getString("details")
                        activity.alertDialogConfirm("Message", details, "")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Reset mirrors LastServiceDataCallback.onFailure: both counters to zero and both lists
     * cleared, so the next attempt restarts the whole chain.
     */
    override fun onFailure(res: String) {
        if (!activity.isFinishing) {
            activity.runOnUiThread(Runnable { CTEProgress.getInstance().dismiss(activity) })
        }
        activity.reupload_count = activity.reupload_count + 1
        activity.image_count = 0
        activity.image_dataCount = 0

        activity.arl_dbimagepath_data_deleted.clear()
        activity.arl_dbimagepath_name.clear()
        activity.apiFailure(activity, res)
    }
}
