/*
 * Lists the business's notification topics in a multiple-choice list and turns each tap into a
 * subscribe or unsubscribe call. onCreateView creates one NotificationService, which the click
 * handler shares, and loads the topics on an IO thread. showTopics then fills the list, checks the
 * subscribed rows and installs the listener. Every request sends its result to the main thread and
 * is added to one CompositeDisposable, which onDestroyView clears.
 */
package io.jalrivik.basic.fragment.notification;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.rest.domain.NotificationTopic;
import io.jalrivik.basic.service.NotificationService;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The business's topics, checked where the consumer is subscribed; a tap subscribes or
 * unsubscribes, and a failed change is undone with its error shown.
 */
public class TopicsTabFragment extends Fragment {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private NotificationService service;
    private ListView topicList;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notifications_tab, container, false);
        service = new NotificationService(getContext());
        topicList = (ListView) view.findViewById(R.id.notificationList);
        emptyView = (TextView) view.findViewById(R.id.notificationEmptyView);
        // Multiple choice lets each row keep its own checked state, one per topic.
        topicList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        topicList.setEmptyView(emptyView);
        disposables.add(service.topics()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTopics,
                        e -> emptyView.setText(ApiException.from(e, getContext()).getDisplayMessage())));
        return view;
    }

    private void showTopics(final List<NotificationTopic> topics) {
        List<String> names = new ArrayList<>();
        for (NotificationTopic topic : topics) {
            names.add(topic.getName());
        }
        topicList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        // Positions line up with the topics list because the names were added in the same order.
        for (int position = 0; position < topics.size(); position++) {
            topicList.setItemChecked(position, topics.get(position).isSubscribed());
        }
        topicList.setOnItemClickListener((AdapterView<?> parent, View row, int position, long id) -> {
            // The ListView has already toggled the row before this listener runs, so the checked
            // state is the wanted one. For example, tapping an unchecked row reads true and
            // subscribes.
            final boolean subscribe = topicList.isItemChecked(position);
            String topicId = topics.get(position).getTopicId();
            // topics is the list captured when showTopics ran, so position indexes that same load.
            Completable change = subscribe ? service.subscribe(topicId) : service.unsubscribe(topicId);
            disposables.add(change
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> { }, e -> {
                        // Puts the checkbox back to its state before the tap, so the list matches
                        // the server again. Success needs nothing, because the row already shows
                        // the new state.
                        topicList.setItemChecked(position, !subscribe);
                        Toast.makeText(getContext(), ApiException.from(e, getContext()).getDisplayMessage(), Toast.LENGTH_SHORT).show();
                    }));
        });
    }

    @Override
    public void onDestroyView() {
        // Clearing also drops the callbacks of pending subscribe and unsubscribe calls, so a late
        // failure cannot touch a destroyed list.
        disposables.clear();
        super.onDestroyView();
    }
}
