/*
 * Shows a fixed list of languages and, on Done, restarts the app from SplashActivity after a short
 * delay. onCreate loads PrefsManager, and initViews then finds the views, sets the toolbar title
 * to the stored default language, stores English when no default exists, and calls
 * setupRecyclerView. setupRecyclerView attaches an empty LanguageAdapter and fills it through
 * loadLanguages.
 */
package com.bin.calllogs.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.application.AppApplication;

import app.calllog.adapter.LanguageAdapter;
import app.calllog.util.PrefsManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageSupportActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public LanguageAdapter adapter;
    /**
     * Holds one JSONObject per language with the keys "Language", "defualt" and "langCode"; the
     * adapter receives it whole.
     */
    public ArrayList<JSONObject> languageList;
    public Button doneButton;

    public AppApplication appApplication;

    public PrefsManager session;

    /**
     * Must run after setContentView, since the view lookups below need the inflated layout.
     */
    public final void initViews() {
        languageList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        languageList = new ArrayList<>();

        doneButton = findViewById(R.id.btnDone);
        recyclerView = findViewById(R.id.rv_language_support);

        ((TextView) findViewById(R.id.toolbar_title)).setText(session.getDefaultLang());
        // English is stored only while no language is, so a language the user chose is kept.
        if (!session.preferences.contains("defaultLang")) {
            session.setDefaultLang(getResources().getString(R.string.app_language_english));
        }
        setupRecyclerView();
    }

    public final void setupRecyclerView() {

        // The adapter starts empty and is attached before loadLanguages runs, so the later
        // replaceLanguages call updates an adapter already bound to the view.
        adapter = new LanguageAdapter(this, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        loadLanguages();
    }

    public final void loadLanguages() {
        try {
            // Five entries are added, for i from 0 to 4 in this order; on the pass with i equal to
            // 5 no branch matches and nothing is added.
            for (int i = 0; i < 6; i++) {
                JSONObject jsonObject = new JSONObject();
                if (i == 0) {
                    jsonObject.put("Language", "English");
                    // "defualt" holds the name as written in that language, such as "Español" for
                    // Spanish; "Language" holds the English name and "langCode" the two-letter
                    // code.
                    jsonObject.put("defualt", "English");
                    jsonObject.put("langCode", "en");
                    languageList.add(jsonObject);
                } else if (i == 1) {
                    jsonObject.put("Language", "Spanish");
                    jsonObject.put("defualt", "Español");
                    jsonObject.put("langCode", "es");
                    languageList.add(jsonObject);
                } else if (i == 2) {
                    jsonObject.put("Language", "German");
                    jsonObject.put("defualt", "Deutsche");
                    jsonObject.put("langCode", "de");
                    languageList.add(jsonObject);
                } else if (i == 3) {
                    jsonObject.put("Language", "French");
                    jsonObject.put("defualt", "Française");
                    jsonObject.put("langCode", "fr");
                    languageList.add(jsonObject);
                } else if (i == 4) {
                    jsonObject.put("Language", "Hindi");
                    jsonObject.put("defualt", "हिंदी");
                    jsonObject.put("langCode", "hi");
                    languageList.add(jsonObject);
                }
            }
            // If any put throws, control jumps to the catch and this call is skipped, so the
            // adapter keeps its empty list.
            adapter.replaceLanguages(languageList);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // session must be set before initViews, which reads it (and writes it on a first open).
        session = PrefsManager.getInstance(this);
        setContentView(R.layout.activity_language_support);

        appApplication = (AppApplication) getApplication();

        initViews();

        findViewById(R.id.ivLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // getSelectedLang is read at tap time, so the message shows whatever selection
                    // was stored last.
                    appApplication.showSnackbar(doneButton, "Language changed to  " + session.getSelectedLang());
                    // A Handler made here posts to the main thread's looper, and the one-second
                    // delay leaves the snackbar visible before the restart.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent=new Intent(LanguageSupportActivity.this,SplashActivity.class);
                            intent.putExtra("comingFrom","LanguageChanged");
                            // These flags clear the current task and start SplashActivity in a new
                            // one, so earlier screens are dropped and the start-up path runs
                            // again; the "comingFrom" extra marks why.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }, 1000);
            }
        });
    }

    public void onLanguageSelected(View v){

    }
}
