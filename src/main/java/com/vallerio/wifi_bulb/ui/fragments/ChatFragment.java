/*
 * Shows the feedback chat. It loads the message list from FeedbackApi, renders it through
 * MessagesAdapter, and sends new text typed into the input. Messages are fetched on the io
 * scheduler and handled on the main thread. Each load replaces the contents of the shared messages
 * list, recomputes the isFirst/isLast bubble flags and scrolls to the end, while a successful send
 * appends to that same list. A load runs on every onStart and whenever a MessageEvent arrives, and
 * a static flag set between onStart and onStop lets other code ask whether the chat is on screen.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.events.MessageEvent;
import com.vallerio.wifi_bulb.ui.adapters.MessagesAdapter;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.KeyboardUtils;
import com.vallerio.wifi_bulb.web.FeedbackApi;
import com.vallerio.wifi_bulb.web.FeedbackClient;
import com.vallerio.wifi_bulb.web.model.ChatMessage;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;

public class ChatFragment extends WaitDialogFragment implements MessagesAdapter.MessageClickListener {
    public static final String TAG = ChatFragment.class.getName();
    private FeedbackApi chatApi;
    /**
     * The one list handed to the adapter. showMessages refills it in place instead of replacing
     * it, so the adapter keeps seeing the same object.
     */
    private LinkedList<ChatMessage> messages;
    /**
     * Static, so it reflects the most recently started or stopped ChatFragment rather than one
     * particular instance.
     */
    private static boolean visible;

    @BindView(R.id.toolbar)
    protected ViewGroup toolbar;
    @BindView(R.id.list_messages)
    protected RecyclerView messagesRecyclerView;
    @BindView(R.id.img_shadow1)
    protected ImageView shadowImageView;
    @BindView(R.id.progress_bar)
    protected ProgressBar progressBar;
    @BindView(R.id.edit_message)
    protected EditText messageEditText;

    private MessagesAdapter adapter;
    /**
     * True only until the first onStart after a fresh creation; it decides whether that load shows
     * the progress bar.
     */
    private boolean firstLoad;
    private boolean keyboardOpen;

    public ChatFragment() {
        chatApi = FeedbackClient.getApi();
        messages = new LinkedList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The part of the root view below the visible window frame is taken as the keyboard
        // height. With a 2000 px root and a frame bottom of 1200, the height is 800, above 15% of
        // 2000 (300), so the list jumps to the last message once. keyboardOpen resets only when
        // the height returns to exactly 0.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            view.getWindowVisibleDisplayFrame(rect);

            int screenHeight = view.getRootView().getHeight();
            int keyboardHeight = screenHeight - rect.bottom;

            if (keyboardHeight > screenHeight * 0.15 && !keyboardOpen) {
                keyboardOpen = true;
                messagesRecyclerView.scrollToPosition(messages.size() - 1);
            } else if (keyboardHeight == 0) {
                keyboardOpen = false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        messagesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MessagesAdapter();
        messagesRecyclerView.setAdapter(adapter);

        // A restored fragment, which has saved state, starts with firstLoad false, so its first
        // load runs without the progress bar.
        firstLoad = savedInstanceState == null;

        // Tapping the drawable at the right end of the input sends the message
        messageEditText.setOnTouchListener((v, event) -> {
            // getCompoundDrawables()[2] is the right-hand drawable. A release whose raw x lies
            // within that drawable's width plus the right padding, measured from the field's right
            // edge, counts as a tap on it. The up event is consumed even when the text is empty.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (messageEditText.getRight()
                        - messageEditText.getCompoundDrawables()[2].getBounds().width()
                        - messageEditText.getPaddingRight())) {

                    Editable edit = messageEditText.getText();
                    if (!TextUtils.isEmpty(edit)) {
                        sendMessage(edit.toString());
                        messageEditText.setText("");
                    }
                    return true;
                }
            }
            return false;
        });

        adapter.setOnMessageClickListener(this);

        updateTheme();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set before loading, so isChatVisible already reports true while the request is in
        // flight.
        visible = true;

        loadMessages(firstLoad);

        firstLoad = false;
    }

    @Override
    public void onStop() {
        // The keyboard is hidden while the view still exists, before the superclass stop runs.
        visible = false;
        KeyboardUtils.hideKeyboard(getView());
        super.onStop();
    }

    @Override
    public String getClassName() {
        return getString(R.string.screen_name_chat_fragment);
    }

    @Override
    protected void applyTheme(int theme) {
        // The argument is ignored; updateTheme reads the current theme from ThemeManager.
        updateTheme();
    }

    @OnClick(R.id.btn_back)
    protected void onBackClick() {
        logEvent("click", "button", "Back Button");

        getActivity().onBackPressed();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Reloads without showing the progress bar.
        loadMessages(false);
    }

    private void updateTheme() {
        // Theme 0 selects the day colours; any other value selects the night ones.
        if (ThemeManager.getTheme() == 0) {
            getView().setBackgroundResource(R.color.dayBackground);
            toolbar.setBackgroundResource(R.color.dayItemBackground);
            shadowImageView.setImageResource(R.drawable.shadow_white);
        } else {
            getView().setBackgroundResource(R.color.nightBackground);
            toolbar.setBackgroundResource(R.color.nightItemBackground);
            shadowImageView.setImageResource(R.drawable.shadow_dark);
        }
    }

    private void loadMessages(boolean showProgressBar) {
        // doOnSubscribe shows the bar only when asked and otherwise keeps it invisible, and
        // doOnTerminate hides it after success or error. Responses with success false are filtered
        // out, so the list stays as it was and no error is logged. Failures are passed to
        // EventLogger.
        chatApi.getMessages()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> progressBar.setVisibility(showProgressBar ? View.VISIBLE : View.INVISIBLE))
                .doOnTerminate(() -> progressBar.setVisibility(View.INVISIBLE))
                .filter(response -> response.success)
                .map(response -> response.messages)
                .subscribe(this::showMessages,
                        throwable -> EventLogger.logException(TAG, throwable));
    }

    private void showMessages(List<ChatMessage> messages) {
        // Flags are computed on the incoming list before it is copied, so the copied messages
        // carry them.
        updateBubbleFlags(messages);

        this.messages.clear();
        this.messages.addAll(messages);
        adapter.setMessages(this.messages);
        adapter.notifyDataSetChanged();

        messagesRecyclerView.scrollToPosition(messages.size() - 1);
    }

    /**
     * doOnNext turns a response with success false into an error. A rejected store and a network
     * failure therefore both end in the same toast, and nothing is added to the list.
     */
    private void sendMessage(String message) {
        chatApi.storeFeedback(message)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> { if (!response.success) throw new IllegalStateException("message not stored"); })
                .subscribe(response -> {
                    messages.add(new ChatMessage(message, true, true));

                    adapter.notifyItemInserted(messages.size() - 1);
                    // If there is a previous message and it is also mine, it loses isFirst, and
                    // notifyItemChanged redraws it.
                    if (messages.size() > 1) {
                        ChatMessage prev = messages.get(messages.size() - 2);
                        if (prev.isMy) {
                            prev.isFirst = false;
                        }
                        adapter.notifyItemChanged(messages.size() - 2);
                    }
                    messagesRecyclerView.smoothScrollToPosition(messages.size() - 1);

                },
                // The input's context stays when the user has left the chat before the answer.
                throwable -> Toast.makeText(messageEditText.getContext(), R.string.error_connection, Toast.LENGTH_SHORT).show());
    }

    private void updateBubbleFlags(List<ChatMessage> messages) {
        // isLast is true for a message that starts a run from one sender: index 0, or a sender
        // change from the previous message. isFirst is true for one that ends a run: the final
        // index, or a sender change to the next message. For mine, mine, theirs: index 0 gets
        // isLast true and isFirst false, index 1 gets isLast false and isFirst true, and index 2
        // gets both true. sendMessage keeps this rule when it appends, by clearing isFirst on a
        // preceding message from the same sender.
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage message = messages.get(i);

            if (i > 0) {
                ChatMessage prev = messages.get(i - 1);
                if (prev.isMy != message.isMy) {
                    message.isLast = true;
                } else {
                    message.isLast = false;
                }
            } else {
                message.isLast = true;
            }

            if (i < messages.size() - 1) {
                ChatMessage next = messages.get(i + 1);
                if (next.isMy != message.isMy) {
                    message.isFirst = true;
                } else {
                    message.isFirst = false;
                }
            } else {
                message.isFirst = true;
            }
        }
    }

    /**
     * Reads the static flag, so it answers for whichever ChatFragment was last started or stopped.
     */
    public static boolean isChatVisible() {
        return visible;
    }

    @Override
    public void onMessageClicked(ChatMessage message) {
        // Only messages of type image react: their content is passed to ImageFragment, and other
        // types are ignored.
        if ("image".equals(message.type)) {
            addFragment(ImageFragment.newInstance(message.content));
        }
    }
}
