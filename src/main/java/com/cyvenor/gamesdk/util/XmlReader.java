/*
 * Loads the common-question asset on a worker thread and delivers the result on the main thread.
 * readCommonQuestionList starts a new thread for each call, and that thread runs
 * parseCommonQuestions. The parser pull-reads the XML and builds one CommonQuestionInfo per item
 * element. The finished list, or any exception, is posted through the shared main-looper Handler
 * to the listener. The listener is checked for null only when the result is delivered.
 */
package com.cyvenor.gamesdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.cyvenor.gamesdk.entity.CommonQuestionInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads XML files shipped in assets. readCommonQuestionList parses COMMON_QUESTION_ASSET, laid out
 * as {@code <questions><item><question>..</question><answer>..</answer></item>...</questions>},
 * on a worker thread and reports the list (or the error) on the main thread.
 */
public final class XmlReader {

    /** Asset holding the common questions. */
    public static final String COMMON_QUESTION_ASSET = "imgo_game_sdk_common_question.xml";

    private static final XmlReader INSTANCE = new XmlReader();

    /**
     * Bound to the main looper, so onComplete and onError run on the main thread whichever thread
     * called readCommonQuestionList.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** Result of a read, delivered on the main thread. */
    public interface ReaderListener<T> {
        void onComplete(T result);

        void onError(Throwable e);
    }

    private XmlReader() {
    }

    public static XmlReader getInstance() {
        return INSTANCE;
    }

    public void readCommonQuestionList(Context context, final ReaderListener<List<CommonQuestionInfo>> listener) {
        // The worker thread captures only the application context when one exists, and falls back
        // to the given context when getApplicationContext returns null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from opening or parsing the asset, including a missing file,
                    // lands in the catch below and reaches onError; with a null listener the
                    // result or error is dropped.
                    final List<CommonQuestionInfo> list = parseCommonQuestions(appContext);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onComplete(list);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
                }
            }
        }, "xml-reader").start();
    }

    private static List<CommonQuestionInfo> parseCommonQuestions(Context context) throws Exception {
        List<CommonQuestionInfo> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open(COMMON_QUESTION_ASSET)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            CommonQuestionInfo current = null;
            // current is non-null only between an item start tag and its end tag, so question and
            // answer tags outside an item are ignored. nextText leaves the parser on the element's
            // end tag, and the next() at the bottom moves past it. For example, "<item><question>
            // Q </question></item>" yields one entry whose question is "Q" and whose answer is
            // never set.
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("item".equals(tag)) {
                        current = new CommonQuestionInfo();
                    } else if (current != null && "question".equals(tag)) {
                        current.setQuestion(parser.nextText().trim());
                    } else if (current != null && "answer".equals(tag)) {
                        current.setAnswer(parser.nextText().trim());
                    }
                } else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName()) && current != null) {
                    list.add(current);
                    current = null;
                }
                event = parser.next();
            }
        }
        // Empty when the asset contains no item elements.
        return list;
    }
}
