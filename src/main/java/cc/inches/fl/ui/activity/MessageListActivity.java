/*
 * Shows a paged message list in a pull-to-refresh recycler view. init wires refresh to load page 1
 * and load-more to load the page after mCurrentPage, then triggers a first refresh. getMessage
 * fetches one page and, in a posted runnable, replaces or extends the adapter's data. mCurrentPage
 * moves only when a page arrives or a refresh fails, so a failed load-more is retried with the
 * same page number.
 */
package cc.inches.fl.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cc.inches.fl.R;
import cc.inches.fl.base.Base1Activity;
import cc.inches.fl.base.BaseCallBack;
import cc.inches.fl.base.BaseRes1;
import cc.inches.fl.databinding.ActivityMessageListBinding;
import cc.inches.fl.http.HttpClient;
import cc.inches.fl.model.result.MessageInfo;
import cc.inches.fl.ui.adapter.MessageListAdapter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import retrofit2.Call;

public class MessageListActivity extends Base1Activity<ActivityMessageListBinding> {
    /**
     * Number of the last page shown. A successful refresh and a failed refresh both set it to 1.
     */
    private int mCurrentPage = 1;
    private MessageListAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBindingContentView(R.layout.activity_message_list);
        init();
    }

    private void init() {
        getBinding().back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageListActivity.this.finish();
            }
        });
        mAdapter = new MessageListAdapter(this);
        getBinding().rcList.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rcList.setAdapter(mAdapter);
        getBinding().rcList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getMessage(1, true);
            }

            @Override
            public void onLoadMore() {
                getMessage(mCurrentPage + 1, false);
            }
        });
        // Posted so the refresh starts once the list is attached; it runs the refresh listener
        // above and fetches page 1.
        getBinding().rcList.post(new Runnable() {
            @Override
            public void run() {
                getBinding().rcList.refresh();
            }
        });
    }

    private void getMessage(final int pageNo, final boolean isRefresh) {
        HttpClient.Builder.getMainService().messageList("https://messages.example/FLQQQ/api.php?s=/Admin/Index/jpush_list", pageNo)
                .enqueue(new BaseCallBack<BaseRes1<ArrayList<MessageInfo>>>(this) {
                    @Override
                    public void onSuccess(Call<BaseRes1<ArrayList<MessageInfo>>> call, final BaseRes1<ArrayList<MessageInfo>> data) {
                        // Results that arrive after the activity starts finishing are dropped.
                        if (!isFinishing()) {
                            mCurrentPage = pageNo;
                            // A refresh replaces the whole list and marks no more data when the
                            // new list is empty. A load-more appends and marks no more data when
                            // the page is null or empty. For example, with pages 1 and 2 shown,
                            // load-more asks for page 3. An empty reply then sets no-more, and
                            // mCurrentPage becomes 3.
                            if (isRefresh) {
                                getBinding().rcList.refreshComplete();
                                // The adapter change is posted after refreshComplete, so it runs
                                // on a later pass of the UI thread.
                                getBinding().rcList.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.setDataList(data.getData());
                                        if (mAdapter.getDataList().size() == 0) {
                                            getBinding().rcList.setNoMore(true);
                                        }
                                    }
                                });
                            } else {
                                getBinding().rcList.loadMoreComplete();
                                getBinding().rcList.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.addAll(data.getData());
                                        if (data.getData() == null || data.getData().size() == 0) {
                                            getBinding().rcList.setNoMore(true);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRes1<ArrayList<MessageInfo>>> call, Throwable t) {
                        super.onFailure(call, t);
                        if (!isFinishing()) {
                            // A failed refresh resets the page to 1 and clears the list. A failed
                            // load-more only ends the loading state and keeps mCurrentPage, so
                            // from page 2 the next attempt asks for page 3 again.
                            if (isRefresh) {
                                mCurrentPage = pageNo;
                                getBinding().rcList.refreshComplete();
                                getBinding().rcList.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.clear();
                                    }
                                });
                            } else {
                                getBinding().rcList.loadMoreComplete();
                            }
                        }
                    }
                });
    }
}
