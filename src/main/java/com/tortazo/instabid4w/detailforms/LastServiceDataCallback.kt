/*
 * Handles the server reply to each data-upload step that FinalActivity runs, using the activity's
 * counters and lists as shared state for a step-by-step chain. On status "1" it either raises
 * image_dataCount and calls lastServiceData() again, or, once the last entry of
 * arl_dbimagepath_data_deleted is reached, resets image_count and hands over to
 * lastServiceImages(). Status "3" shows the validation error descriptions, and any other status
 * shows the reply's details. onFailure clears the counters and both path lists, raises
 * reupload_count, then passes the reply to apiFailure.
 */
package com.tortazo.instabid4w.detailforms

import com.tortazo.instabid4w.networkcall.APIResponse
import com.tortazo.instabid4w.utils.CTEProgress
import org.json.JSONException
import org.json.JSONObject

internal class LastServiceDataCallback(private val activity: FinalActivity) : APIResponse {

    override fun onSuccess(res: String) {
        try {
            // The progress indicator is dismissed before parsing, in its own try, so a failure to
            // dismiss cannot stop the reply from being handled.
            activity.runOnUiThread(Runnable { CTEProgress.getInstance().dismiss(activity) })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val jobject = JSONObject(res)
            val status = jobject.getString("status")

            if (activity.isNotNull(status) && status.equals("1", ignoreCase = true)) {

                // With three entries in arl_dbimagepath_data_deleted, image_dataCount values 0 and
                // 1 lead to another lastServiceData() call, and at 2 the sum 2 + 1 equals 3, so
                // the chain moves to images.
                if (activity.image_dataCount + 1 == activity.arl_dbimagepath_data_deleted.size) {
                    // Either branch only continues when netCheck() returns false; otherwise the
                    // chain stops with no further call.
                    if (!activity.netCheck()) {
                        activity.image_count = 0
                        activity.lastServiceImages()
                    }
                } else {
                    if (!activity.netCheck()) {
                        // The counter is raised before lastServiceData() runs, so that call sees
                        // the new value.
                        activity.image_dataCount = activity.image_dataCount + 1
                        activity.lastServiceData()
                    }
                }
            } else if (activity.isNotNull(status) && status.equals("3", ignoreCase = true)) {
                try {
                    val details = jobject.getString("details")
                    var descrip = ""

                    val validationErrors = jobject.getJSONObject("validationErrors")
                    val jsonArray = validationErrors.getJSONArray("validationerror")
                    // Each description is followed by a newline, so two errors give "a\nb\n"; an
                    // empty array leaves descrip empty.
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
                    if (activity.isNotNull(jobject)) {
                        val details = jobject.getString("details")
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

    override fun onFailure(res: String) {
        if (!activity.isFinishing) {
            activity.runOnUiThread(Runnable { CTEProgress.getInstance().dismiss(activity) })
        }
        // Both counters go back to zero and both lists are emptied, so a later attempt starts the
        // chain from the beginning.
        activity.reupload_count = activity.reupload_count + 1
        activity.image_count = 0
        activity.image_dataCount = 0

        activity.arl_dbimagepath_data_deleted.clear()
        activity.arl_dbimagepath_name.clear()
        activity.apiFailure(activity, res)
    }
}
