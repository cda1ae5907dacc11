/*
 * An activity that shows the greetings_dialog layout and writes the device model name, taken from
 * Build.MODEL, into its modelName text view.
 */
package ru.weltarel.wolfy.tv.androidstb.view;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ru.weltarel.wolfy.tv.androidstb.R;


public class GreetingsDialog extends AppCompatActivity {


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.greetings_dialog);
        // This lookup must come after setContentView, because before that the view does not exist
        // and tv would be null.
        TextView tv=findViewById(R.id.modelName);
        tv.setText(Build.MODEL);
    }
}
