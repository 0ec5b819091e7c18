/*
 * Shows one tab of guaranteed offers in a paged RecyclerView: availed, valid or expired, picked by
 * the "from" argument 0, 1 or 2. Loading starts in setUserVisibleHint when the tab becomes visible
 * and its view already exists, or in onCreateView when visibility came first; both reset spage to
 * 1 and clear the lists. fetchResponse sends getparams() through RetrofitClient, parses the JSON
 * reply into Offer objects, appends them to the tab's list and installs or refreshes its adapter.
 * EndlessScrollListener asks for the next page through fetchResponse("online"), gated by the
 * shared fields spage, loading and scrollflag.
 */
package com.tortazo.instabid4w.offers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortazo.instabid4w.R
import com.tortazo.instabid4w.databinding.OffersFragmentBinding
import com.tortazo.instabid4w.networkcall.APIResponse
import com.tortazo.instabid4w.networkcall.RetrofitClient
import com.tortazo.instabid4w.pojo.offers.Offer
import com.google.gson.Gson

import org.json.JSONArray
import org.json.JSONObject

class Offers_Fragment:Fragment() {

    companion object{

        /**
         * Stores position under "from" in the arguments. The fragment reads it back with a default
         * of 0, so 0, 1 and 2 pick availed, valid and expired, and any other value reaches the
         * else branch of fetchResponse.
         */
        fun getInstance(position: Int): Offers_Fragment {
            val offers_Fragment = Offers_Fragment()
            val bundle = Bundle()
            bundle.putInt("from", position)

            offers_Fragment.setArguments(bundle)
            return offers_Fragment
        }
    }

    /**
     * Set in onCreateView. fetchResponse and its callbacks dereference it with !!, so onCreateView
     * must run before any load.
     */
    var binding: OffersFragmentBinding?=null
    var recyclerview: RecyclerView?= null
    var txt_norecords:TextView?=null
    /**
     * Each adapter is assigned only when page 1 of its tab returns rows. Later pages call
     * notifyDataSetChanged on it, so paging relies on an earlier page 1 having succeeded.
     */
    lateinit var avAdapter:Avail_Adapter
    lateinit var vAdapter:Valid_Adapter
    lateinit var exAdapter:Expire_Adapter
    internal var view: View?=null
    var bundle:Bundle?= null
    /**
     * Tab selector read from the arguments. It decides both the request parameters in getparams
     * and which JSON branch fetchResponse parses.
     */
    var from:Int?=null
    /**
     * False means the tab became visible before its view existed, so onCreateView must start the
     * load. It starts as true, and setUserVisibleHint updates it on each visible event.
     */
    var isViewShown:Boolean ?= true

    var TAG = Offers_Fragment.javaClass.name
    /**
     * Next page to request, sent as "spage". It is reset to 1 on view creation and on each visible
     * event, and goes up by one after every page that has rows. For example, page 1 with 8 rows
     * leaves it at 2, so the next scroll asks for page 2.
     */
    var spage = 1
    /**
     * The three lists are passed to their adapters on page 1. Later pages append to them and then
     * call notifyDataSetChanged.
     */
    internal var avdata:ArrayList<Offer> = ArrayList()
    internal var vdata:ArrayList<Offer> = ArrayList()
    internal var exdata:ArrayList<Offer> = ArrayList()
    /**
     * Each holds the most recently parsed offer of its tab and is overwritten on every loop step.
     */
    internal var avoffers: Offer = Offer()
    internal var voffers: Offer = Offer()
    internal var exoffers: Offer = Offer()
    /**
     * Set true on each request and false when a page returns fewer than 2 rows.
     * EndlessScrollListener only pages while it is true.
     */
    private var scrollflag:Boolean = false
    /**
     * True while a request is in flight. It is cleared by a page with rows, a non-1 status, an
     * exception or a failure. A status-1 reply with zero rows leaves it true, so the scroll
     * listener then stops asking.
     */
    var loading = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment returns the root from onCreateView and the
        // framework attaches it.
        binding = DataBindingUtil.inflate<OffersFragmentBinding>(inflater, R.layout.offers_fragment, container, false)
        view= binding!!.getRoot()


        binding!!.recyclerview.setHasFixedSize(true)
        // activity!! requires the fragment to be attached, or it throws.
        binding!!.recyclerview.layoutManager = LinearLayoutManager(activity!!)

        bundle=this.arguments
        // bundle!! needs arguments set, as getInstance does. The default 0 means a missing key
        // shows the availed tab.
        from = bundle!!.getInt("from",0)

        // Resetting here makes the first request ask for page 1 and take the clearing branch of
        // fetchResponse.
        spage = 1

        avdata.clear()
        vdata.clear()
        exdata.clear()

        // Load here if the fragment became visible before its view existed
        if(!isViewShown!!) {
            fetchResponse("");
        }

        return view
    }


    /**
     * Every visible event restarts the tab from page 1, so switching back to a tab fetches it
     * again. Invisible events change nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)


        if (isVisibleToUser) {

            spage = 1

            avdata.clear()
            vdata.clear()
            exdata.clear()

            bundle=this.arguments
            from = bundle!!.getInt("from",0)

            // A non-null view means onCreateView has run and binding is ready. Otherwise the load
            // waits for onCreateView.
            if (getView() != null)
            {
                isViewShown = true
                fetchResponse("");
            }

            else
            {
                isViewShown = false
            }
        }
    }



    /**
     * online is empty for first-page loads and "online" for paging. It is passed to doBackProcess
     * and also decides whether the success and failure paths hide loadProgress.
     */
    fun fetchResponse(online: String){

        // Page 1 wipes all three lists and the rows so a reload starts from empty, and tells the
        // adapter they are gone. Later pages keep what is loaded and show the bottom progress bar
        // instead.
        if(spage==1){
            avdata.clear()
            vdata.clear()
            exdata.clear()
            binding!!.recyclerview.adapter?.notifyDataSetChanged()
            // Also drops row views still attached to the RecyclerView after the adapter
            // notification.
            binding!!.recyclerview.removeAllViews()
        }else{
            binding!!.loadProgress.visibility = View.VISIBLE
        }

        // Set before sending so the scroll listener cannot start another request meanwhile.
        loading = true
        scrollflag = true
        // Parameters are built at call time from the current from and spage. The reply is handled
        // in the APIResponse callbacks below.
        RetrofitClient.getInstance().doBackProcess(activity, getparams(), online, object : APIResponse {

            override fun onSuccess(res: String?) {
                try {

                    val offersresponsejson = JSONObject(res)
                    // getInt throws if "status" is missing or not a number. The catch below then
                    // clears loading and hides the progress bar.
                    val status = offersresponsejson.getInt("status")

                    if (status == 1) {

                        // Each branch reads guaranteed_offers.<tab>.offer. The three branches
                        // differ only in the JSON key, the list and the adapter type.
                        when {
                            from == 0 -> {

                                val gdofferjson = offersresponsejson.getJSONObject("guaranteed_offers")
                                val avofferjson = gdofferjson.getJSONObject("availed_offers")
                                val arr_availedofferjson: JSONArray = avofferjson.getJSONArray("offer")
                                var avdatalen = arr_availedofferjson.length()
                                for (i in 0 until avdatalen){

                                    // Each array element is turned back into a string and parsed
                                    // by Gson into an Offer.
                                    avoffers = Gson().fromJson(arr_availedofferjson.get(i).toString(), Offer::class.java)
                                    avdata.add(avoffers)
                                }

                                // An empty page shows the no-records text only on page 1. spage
                                // stays the same and loading stays true.
                                if (avdatalen == 0) {
                                    if (spage == 1){
                                        binding!!.txtNorecords.visibility=View.VISIBLE
                                    }
                                    if (online.length > 0 && binding!!.loadProgress.isShown()) {
                                        binding!!.loadProgress.visibility = View.GONE
                                    }
                                } else {
                                    binding!!.txtNorecords.visibility=View.GONE
                                    // Fewer than 2 rows is treated as the last page. For example,
                                    // a page with 1 row shows it but turns paging off.
                                    if (avdatalen < 2){
                                        scrollflag = false
                                    }
                                    if(avdatalen>0)
                                    {
                                        if(spage==1)
                                        {
                                            binding!!.recyclerview.setHasFixedSize(true)
                                            binding!!.recyclerview.layoutManager = LinearLayoutManager(activity!!)
                                            // A new adapter on page 1 replaces whatever adapter an
                                            // earlier load had installed.
                                            avAdapter=Avail_Adapter(activity!!,avdata)
                                            binding!!.recyclerview.setAdapter(avAdapter)
                                            // The scroll listener of an earlier page 1 is replaced,
                                            // for example on each visibility change.
                                            binding!!.recyclerview.clearOnScrollListeners()
                                            binding!!.recyclerview.addOnScrollListener(EndlessScrollListener(binding!!.recyclerview))
                                        }
                                        else
                                        {
                                            // The new rows are already appended to avdata, so a
                                            // refresh is enough here.
                                            avAdapter.notifyDataSetChanged()
                                        }
                                    }
                                    else
                                    {
                                        binding!!.recyclerview.addOnScrollListener(EndlessScrollListener(binding!!.recyclerview))
                                    }

                                    // Advanced only after a page with rows. For example, spage 2
                                    // with 5 rows becomes 3.
                                    spage += 1
                                    loading=false
                                    if (online.length > 0 && binding!!.loadProgress.isShown()) {
                                        binding!!.loadProgress.visibility = View.GONE
                                    }
                                }
                            }

                            // Same flow as the availed branch, using valid_offers, vdata and
                            // Valid_Adapter.
                            from == 1 -> {

                                val gdofferjson = offersresponsejson.getJSONObject("guaranteed_offers")
                                val vofferjson = gdofferjson.getJSONObject("valid_offers")
                                val arr_validofferjson: JSONArray = vofferjson.getJSONArray("offer")
                                var vdatalen = arr_validofferjson.length()
                                for (i in 0 until vdatalen){

                                    voffers = Gson().fromJson(arr_validofferjson.get(i).toString(), Offer::class.java)
                                    vdata.add(voffers)
                                }

                                if (vdatalen == 0) {
                                    if (spage == 1){
                                        binding!!.txtNorecords.visibility=View.VISIBLE
                                    }
                                    if (online.length > 0 && binding!!.loadProgress.isShown()) {
                                        binding!!.loadProgress.visibility = View.GONE
                                    }
                                } else {
                                    binding!!.txtNorecords.visibility=View.GONE
                                    if (vdatalen < 2){
                                        scrollflag = false
                                    }
                                    if(vdatalen>0)
                                    {
                                        if(spage==1)
                                        {
                                            binding!!.recyclerview.setHasFixedSize(true)
                                            binding!!.recyclerview.layoutManager = LinearLayoutManager(activity!!)
                                            vAdapter=Valid_Adapter(activity!!,vdata)
                                            binding!!.recyclerview.setAdapter(vAdapter)
                                            binding!!.recyclerview.clearOnScrollListeners()
                                            binding!!.recyclerview.addOnScrollListener(EndlessScrollListener(binding!!.recyclerview))
                                        }
                                        else
                                        {
                                            vAdapter.notifyDataSetChanged()
                                        }
                                    }
                                    else
                                    {
                                        binding!!.recyclerview.addOnScrollListener(EndlessScrollListener(binding!!.recyclerview))
                                    }

                                    spage += 1
                                    loading=false
                                    if (online.length > 0 && binding!!.loadProgress.isShown()) {
                                        binding!!.loadProgress.visibility = View.GONE
                                    }
                                }
                            }

                            // Same flow again, using expired_offers, exdata and Expire_Adapter.
                            from == 2 -> {

                                val gdofferjson = offersresponsejson.getJSONObject("guaranteed_offers")
                                val exofferjson = gdofferjson.getJSONObject("expired_offers")
                                val arr_expireofferjson: JSONArray = exofferjson.getJSONArray("offer")
                                var exdatalen = arr_expireofferjson.length()
                                for (i in 0 until exdatalen){

                                    exoffers = Gson().fromJson(arr_expireofferjson.get(i).toString(), Offer::class.java)
                                    exdata.add(exoffers)
                                }

                                if (exdatalen == 0) {
                                    if (spage == 1){
                                        binding!!.txtNorecords.visibility=View.VISIBLE
                                    }
                                    if (online.length > 0 && binding!!.loadProgress.isShown()) {
                                        binding!!.loadProgress.visibility = View.GONE
                                    }
                                } else {
                                    binding!!.txtNorecords.visibility=View.GONE
                                    if (exdatalen < 2){
                                        scrollflag = false
                                    }
                                    if(exdatalen>0)
                                    {
                                        if(spage==1)
                                        {
                                            binding!!.recyclerview.setHasFixedSize(true)
                                            binding!!.recyclerview.layoutManager = LinearLayoutManager(activity!!)
                                            exAdapter=Expire_Adapter(activity!!,exdata)
                                            binding!!.recyclerview.setAdapter(exAdapter)
                                            binding!!.recyclerview.clearOnScrollListeners()
                                            binding!!.recyclerview.addOnScrollListener(EndlessScrollListener(binding!!.recyclerview))
                                        }
                                        else
                                        {
                                            exAdapter.notifyDataSetChanged()
                                        }
                                    }
                                    else
                                    {
                                        binding!!.recyclerview.addOnScrollListener(EndlessScrollListener(binding!!.recyclerview))
                                    }

                                    spage += 1
                                    loading=false
                                    if (online.length > 0 && binding!!.loadProgress.isShown()) {
                                        binding!!.loadProgress.visibility = View.GONE
                                    }
                                }
                            }

                            else -> {
                                // With status 1, any from value other than 0 to 2 shows the
                                // server's details text and loads nothing. Any other status is
                                // ignored without a message, but ends the load.
                                Toast.makeText(activity, offersresponsejson.getString("details"), Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else {
                        // This path hides loadProgress without checking online, unlike the success
                        // and failure paths.
                        loading = false
                        binding!!.loadProgress.visibility = View.GONE
                    }

                } catch (e: Exception) {
                    // Any missing key, bad element or view error in the parsing above ends up
                    // here.
                    e.printStackTrace()
                    loading = false
                    binding!!.loadProgress.visibility = View.GONE
                }

            }

            override fun onFailure(res: String) {
                // The failure text from the network layer is shown to the user as is.
                Toast.makeText(activity, res, Toast.LENGTH_SHORT).show()
                loading = false
                if (online.length > 0 && binding!!.loadProgress.isShown()) {
                    binding!!.loadProgress.visibility = View.GONE
                }
            }
        })
    }

    /**
     * action comes from a string resource. show_tab and showall_offers both carry the tab name,
     * and a from value outside 0 to 2 sends neither. spage is sent as text, for example 3 becomes
     * "3".
     */
    fun getparams(): HashMap<String, String> {

        val params = HashMap<String, String>()
        params["action"] = activity!!.resources.getString(R.string.getguaranteedoffersgiven)

        when
        {
            from == 0 ->
            {
                params["show_tab"] = "availed"
                params["showall_offers"] = "availed"
            }
            from == 1 ->
            {
                params["show_tab"] = "valid"
                params["showall_offers"] = "valid"
            }
            from == 2 ->
            {
                params["show_tab"] = "expired"
                params["showall_offers"] = "expired"
            }
        }

        params["spage"] = "" + spage
        return params
    }

    /**
     * Declared as an inner class so it can read the outer scrollflag and loading and call
     * fetchResponse. Each page-1 load clears the old listener and installs a new one.
     */
    internal inner class EndlessScrollListener(private val listView: RecyclerView) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {

            // The cast relies on the LinearLayoutManager set in onCreateView and fetchResponse.
            val last = (listView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // Paging fires only when scrolling stops (idle) with the last item visible, while
            // more pages may exist (scrollflag) and no request is in flight. Setting loading
            // before the call stops a second settle event from asking for the same page twice.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE && last == listView.adapter!!.itemCount - 1 && (scrollflag && !loading)) {
                loading = true
                // Passing "online" lets the success and failure paths hide the bottom progress bar
                // that this page shows.
                fetchResponse("online")
            }
        }
    }
}
