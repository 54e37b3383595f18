/*
 * Shows a paged list of news in a RecyclerView, fetched from the API client ten items per request.
 * onCreateView wires the views, a scroll listener that asks for more near the end of the list, and
 * swipe-to-refresh, then calls loadNews for the first page. loadNews resets state and installs a
 * new adapter, while loadMoreNews appends to that adapter until a short page turns paging off. The
 * loadMoreEnabled flag is shared between the two loaders and the scroll listener. Each request's
 * subscription is added to viewSubscriptions.
 */
package com.zentanex.g20.fragments

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zentanex.g20.R
import com.zentanex.g20.adapters.NewsAdapter
import com.zentanex.g20.lib.EndlessRecyclerViewScrollListener
import com.zentanex.g20.network.results.NewsApiResult

import io.reactivex.functions.Consumer

import timber.log.Timber

class NewsListFragment : BaseFragment() {
    lateinit var loader: View
    /**
     * Cleared only by a short page in loadMoreNews and set again by loadNews, so a refresh
     * re-enables paging.
     */
    private var loadMoreEnabled = true
    private val itemsPerPage = 10
    private lateinit var recyclerView : RecyclerView
    private lateinit var emptyView : TextView
    private lateinit var scrollListener : EndlessRecyclerViewScrollListener
    private lateinit var swipeRefreshLayout : SwipeRefreshLayout

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_news_list, container, false)

        val toolbarTitle = activity.findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle.text = getString(R.string.news_title)

        val newsList = view.findViewById<RecyclerView>(R.id.newsList)
        loader = view.findViewById(R.id.loader)
        recyclerView = newsList
        emptyView = view.findViewById(R.id.emptyNews)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)

        val layoutManager = LinearLayoutManager(activity)
        newsList.layoutManager = layoutManager
        newsList.visibility = View.GONE
        loader.visibility = View.VISIBLE

        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                if (loadMoreEnabled) {
                    // The offset is one less than the count the listener reports, so a reported
                    // count of 11 requests from offset 10.
                    loadMoreNews(totalItemsCount-1)
                }
            }
        }

        newsList.addOnScrollListener(scrollListener)

        swipeRefreshLayout.setOnRefreshListener {
            loadNews()
        }
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)

        loadNews()

        return view
    }

    fun loadNews() {
        loader.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.GONE
        // Hides the swipe spinner at once, because the loader view shows progress instead.
        swipeRefreshLayout.isRefreshing = false
        loadMoreEnabled = true

        viewSubscriptions.add(apiClient
            .getNews(0, itemsPerPage)
            .subscribe(Consumer<NewsApiResult> {
                loader.visibility = View.GONE
                // An empty first page shows the empty message and leaves the list hidden, so no
                // adapter is installed.
                if (it.news.size == 0) {
                    emptyView.visibility = View.VISIBLE
                } else {
                    val newsListAdapter = NewsAdapter(it.news, activity)
                    recyclerView.adapter = newsListAdapter
                    // Restarts the listener's page counting so that it matches the new adapter.
                    scrollListener.resetState()
                    recyclerView.visibility = View.VISIBLE
                }

            }, Consumer<Throwable> {
                loader.visibility = View.GONE
                baseActivity.getApiErrorDialogWithRetry(it, { loadNews() }).show()
            }))
    }

    private fun loadMoreNews(offset: Int) {
        // The adapter is read before the request, so results are appended to the adapter that was
        // showing when paging started.
        val newsListAdapter = recyclerView.adapter as NewsAdapter
        Timber.d("loadMoreNews offset:"+offset)

        viewSubscriptions.add(this.apiClient
                .getNews(offset, itemsPerPage)
                .subscribe(Consumer<NewsApiResult> {
                    Timber.d("loadMoreNews results:"+it.news.size)
                    // A page shorter than itemsPerPage, such as 7 results, is treated as the last
                    // page: the more-loader row and further paging are switched off.
                    if (it.news.size < itemsPerPage) {
                        newsListAdapter.showMoreLoader = false
                        loadMoreEnabled = false
                    }
                    newsListAdapter.appendItems(it.news)
                    newsListAdapter.notifyDataSetChanged()
                }, Consumer<Throwable> {
                    loader.visibility = View.GONE
                    // Retrying calls loadNews, which reloads from offset 0 rather than repeating
                    // the failed page.
                    baseActivity.getApiErrorDialogWithRetry(it, { loadNews() }).show()
                }))
    }

    override fun getScreenName(): String {
        // The parent's value is discarded and "News" is always returned.
        super.getScreenName()
        return "News"
    }
}
