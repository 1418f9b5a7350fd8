/*
 * Shows the consumer's notification messages in a single-choice list that is loaded off the main
 * thread. onCreateView inflates the layout and reads the wanted message id from the arguments. It
 * then subscribes to NotificationService.messages() on an IO thread and receives the result on the
 * main thread, where showMessages builds the rows and checks the match. A failure puts the error's
 * display message into the empty view instead. onDestroyView clears the subscription, so a late
 * result never reaches a destroyed view.
 */
package io.jalrivik.basic.fragment.notification;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.rest.domain.NotificationMessage;
import io.jalrivik.basic.service.NotificationService;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The consumer's messages, with the one named by GCM_MESSAGE_ID chosen and scrolled to.
 */
public class NotificationsTabFragment extends Fragment {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private ListView messageList;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notifications_tab, container, false);
        messageList = (ListView) view.findViewById(R.id.notificationList);
        emptyView = (TextView) view.findViewById(R.id.notificationEmptyView);
        // Single choice lets only one row be checked at a time.
        messageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        messageList.setEmptyView(emptyView);
        // Without the argument the id is -1, so no row is checked unless a message has id -1.
        // getArguments() must not be null, so the fragment needs an arguments bundle.
        final long messageId = getArguments().getLong("GCM_MESSAGE_ID", -1);
        disposables.add(new NotificationService(getContext()).messages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messages -> showMessages(messages, messageId),
                        e -> emptyView.setText(ApiException.from(e, getContext()).getDisplayMessage())));
        return view;
    }

    /**
     * Rows are maps keyed "title" and "message", which the adapter maps onto the two text views of
     * the built-in two-line activated layout.
     */
    private void showMessages(List<NotificationMessage> messages, long messageId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (NotificationMessage message : messages) {
            Map<String, String> row = new HashMap<>();
            row.put("title", message.getTitle());
            row.put("message", message.getMessage());
            rows.add(row);
        }
        messageList.setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_activated_2,
                new String[]{"title", "message"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // Every matching row is checked and scrolled to, so with duplicate ids the last match
        // stays checked.
        for (int position = 0; position < messages.size(); position++) {
            if (messages.get(position).getMessageId() == messageId) {
                messageList.setItemChecked(position, true);
                messageList.setSelection(position);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // clear() disposes the pending load but keeps the container usable if the view is created
        // again.
        disposables.clear();
        super.onDestroyView();
    }
}
