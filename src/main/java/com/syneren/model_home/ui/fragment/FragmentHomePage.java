/*
 * Builds the home page from the server's card layout, in the order that list gives. When the
 * layout arrives, it empties the card container. Then, for each card of the MY_AGENCY or
 * INFORMATION category, it inflates a titled card and starts that card's own request to fill its
 * list. Cards of any other category add nothing. Every request shares one CompositeDisposable,
 * which is cleared in onDestroyView so no response fills views that are no longer shown.
 */
package com.syneren.model_home.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.RequestSender;
import com.syneren.librarybase.net.entity.home.ContentListEntity;
import com.syneren.librarybase.net.entity.home.HomeCardEntity;
import com.syneren.librarybase.net.entity.message.Affairs;
import com.syneren.model_home.R;
import com.syneren.model_home.ui.adapter.AffairAdapter;
import com.syneren.model_home.ui.adapter.HomeInformationAdapter;
import com.syneren.model_home.ui.enums.CardCategoryEnum;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 首页：按首页卡片布局依次显示「我的待办」（待办事务）与「资讯」（栏目，首个选中）两种卡片，其他卡片不显示。
 * Route /model_homepage/FragmentHomePage: joined by CampusApplication (FRAGMENT_ROUTES).
 */
public class FragmentHomePage extends Fragment {

    /**
     * Holds the layout request and every card request; cleared when the view is destroyed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_page, container, false);
        LinearLayout cards = root.findViewById(R.id.home_cards);
        RequestSender.send(disposables, IdeaApi.getApiService().homeCardLayout(RequestSender.signed("/ump/appHomeCardLayout/home")), content -> {
            // Removes whatever the container holds first, so only the cards from this layout
            // response are shown.
            cards.removeAllViews();
            for (HomeCardEntity card : content.getList()) {
                if (CardCategoryEnum.MY_AGENCY.getCode().equals(card.getCardCategory())) {
                    showAffairs(addCard(cards, CardCategoryEnum.MY_AGENCY));
                } else if (CardCategoryEnum.INFORMATION.getCode().equals(card.getCardCategory())) {
                    showInformation(addCard(cards, CardCategoryEnum.INFORMATION));
                }
            }
        }, null);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending callbacks hold views of this layout, so they are dropped with it.
        disposables.clear();
    }

    /** A card titled by its category, whose list the caller fills. */
    private RecyclerView addCard(LinearLayout cards, CardCategoryEnum category) {
        // Inflated with attachToRoot false so the card gets the LinearLayout's layout params, then
        // added explicitly below.
        View card = getLayoutInflater().inflate(R.layout.item_home_card, cards, false);
        ((TextView) card.findViewById(R.id.ihc_title)).setText(category.getMessage());
        cards.addView(card);
        // The caller gets the card's inner list, which is already attached through the card.
        return card.findViewById(R.id.ihc_rv);
    }

    /** The first page of the user's affairs waiting to be dealt with. */
    private void showAffairs(RecyclerView list) {
        // The adapter shares this list; the response appends to it and then notifies the adapter.
        List<Affairs> affairs = new ArrayList<>();
        AffairAdapter adapter = new AffairAdapter(R.layout.item_affair, affairs);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Asks for page 1 with a page size of 5 of the affairs whose deal status is WAIT_TO_DEAL.
        RequestSender.send(disposables, IdeaApi.getApiService().listMessageToAffairs(RequestSender.signed("/ump/message/listMessageToAffairs", "dealStatus", "WAIT_TO_DEAL", "pageNum", 1, "pageSize", 5)), content -> {
            affairs.addAll(content.getList());
            adapter.notifyDataSetChanged();
        }, null);
    }

    private void showInformation(RecyclerView list) {
        List<ContentListEntity.ContentBean> columns = new ArrayList<>();
        HomeInformationAdapter adapter = new HomeInformationAdapter(R.layout.item_information_home, columns);
        // The columns scroll sideways in one row.
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        RequestSender.send(disposables, IdeaApi.getApiService().homeContentList(RequestSender.signed("/ump/appHomeCardLayout/contentList")), content -> {
            for (ContentListEntity.ContentBean column : content.getList()) {
                // Only the first column added is selected, because columns is empty only then:
                // columns A, B and C arrive as A selected, B and C not. No columns means none is
                // selected.
                column.setSelect(columns.isEmpty());
                columns.add(column);
            }
            adapter.notifyDataSetChanged();
        }, null);
    }
}
