/*
 * Finds the centre text and the two buttons inside a given title layout, sets the text, and hides
 * either button when its flag is false. Screens then restyle the left button through
 * getLeftButton, as the holiday and Wi-Fi screens do to make it a back icon.
 */
package com.utils;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldarex.smarthome.R;

/**
 * The title bar each screen holds as title_layout (R.layout.title): a centre text and a left and
 * a right button, each shown only when its flag is set.
 */
public class TitleView {
	private Button leftButton;
	private Button rightButton;

	public TitleView(RelativeLayout titleLayout, String title,
			boolean showLeft, boolean showRight, String rightText) {
		((TextView) titleLayout.findViewById(R.id.title_center_text)).setText(title);
		leftButton = (Button) titleLayout.findViewById(R.id.title_left_btn);
		rightButton = (Button) titleLayout.findViewById(R.id.title_right_btn);
		// GONE rather than INVISIBLE, so a hidden button takes no room in the layout.
		leftButton.setVisibility(showLeft ? View.VISIBLE : View.GONE);
		rightButton.setVisibility(showRight ? View.VISIBLE : View.GONE);
		rightButton.setText(rightText);
	}

	public Button getLeftButton() {
		return leftButton;
	}

	public Button getRightButton() {
		return rightButton;
	}
}
