/*
 * Lets the user tick which liveness actions to use and whether to randomise them, then writes the
 * choice back to ExampleApplication when the screen finishes. onCreate tags each action checkbox
 * with its LivenessTypeEnum, attaches this activity as listener, then ticks the boxes for actions
 * already in the shared list. onCheckedChanged keeps selectedTypes in tick order and refreshes the
 * label after every change. finish() hands selectedTypes over as the new shared list, which
 * FaceActivity applies to the SDK at its next launchWithConfig.
 */
package com.caldanor.lovehealthy.baiduface;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.caldanor.lovehealthy.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

    private TextView livenessIndexText;
    private CheckBox randomCheckBox;
    private CheckBox eyeCheckBox;
    private CheckBox mouthCheckBox;
    private CheckBox headUpCheckBox;
    private CheckBox headDownCheckBox;
    private CheckBox headLeftCheckBox;
    private CheckBox headRightCheckBox;
    private CheckBox headLeftOrRightCheckBox;

    /**
     * Ordered by when each action was ticked, with no duplicates; it becomes
     * ExampleApplication.livenessTypes itself on finish.
     */
    private List<LivenessTypeEnum> selectedTypes = new ArrayList<>();
    private StringBuilder selectedNames = new StringBuilder();


    /**
     * Rebuilds the label from selectedTypes on every call. For example, [Eye, Mouth] becomes "Eye
     * Mouth " with a trailing space, and an empty list gives an empty label.
     */
    private void updateIndexText() {
        selectedNames.setLength(0);
        for (LivenessTypeEnum livenessTypeEnum : selectedTypes) {
            selectedNames.append(livenessTypeEnum.name() + (" "));
        }
        livenessIndexText.setText(selectedNames.toString());
    }


    /**
     * Leaving by back also lands here, since Activity.onBackPressed finishes by default.
     */
    @Override
    public void finish() {
        super.finish();
        // The old list object is emptied before being replaced, so any code still holding a
        // reference to it sees an empty list.
        ExampleApplication.livenessTypes.clear();
        ExampleApplication.livenessTypes = selectedTypes;
        ExampleApplication.randomLiveness = randomCheckBox.isChecked();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * Only the seven action boxes have this listener, so the tag is a LivenessTypeEnum. Ticking
     * adds a type once; unticking removes it wherever it sits, e.g. [Eye, Mouth, HeadUp] minus
     * Mouth leaves [Eye, HeadUp].
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LivenessTypeEnum type = (LivenessTypeEnum) buttonView.getTag();
        if (isChecked) {
            if (!selectedTypes.contains(type)) {
                selectedTypes.add(type);
            }
        } else {
            selectedTypes.remove(type);
        }
        updateIndexText();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        livenessIndexText = (TextView) findViewById(R.id.settings_liveness_index);
        randomCheckBox = (CheckBox) findViewById(R.id.settings_liveness_random);
        eyeCheckBox = (CheckBox) findViewById(R.id.settings_liveness_cb1);
        mouthCheckBox = (CheckBox) findViewById(R.id.settings_liveness_cb2);
        headUpCheckBox = (CheckBox) findViewById(R.id.settings_liveness_cb3);
        headDownCheckBox = (CheckBox) findViewById(R.id.settings_liveness_cb4);
        headLeftCheckBox = (CheckBox) findViewById(R.id.settings_liveness_cb5);
        headRightCheckBox = (CheckBox) findViewById(R.id.settings_liveness_cb6);
        headLeftOrRightCheckBox = (CheckBox) findViewById(R.id.settings_liveness_cb7);

        // randomLiveness is read back, so finishing without touching this box keeps the stored value.
        randomCheckBox.setChecked(ExampleApplication.randomLiveness);
        // onCheckedChanged reads these tags to map a box back to its action.
        eyeCheckBox.setTag(LivenessTypeEnum.Eye);
        mouthCheckBox.setTag(LivenessTypeEnum.Mouth);
        headUpCheckBox.setTag(LivenessTypeEnum.HeadUp);
        headDownCheckBox.setTag(LivenessTypeEnum.HeadDown);
        headLeftCheckBox.setTag(LivenessTypeEnum.HeadLeft);
        headRightCheckBox.setTag(LivenessTypeEnum.HeadRight);
        headLeftOrRightCheckBox.setTag(LivenessTypeEnum.HeadLeftOrRight);

        // Listeners are attached before the restore loop below, so each setChecked(true) there
        // already fires onCheckedChanged and adds the type. The contains checks in the loop stop
        // it from being added twice.
        eyeCheckBox.setOnCheckedChangeListener(this);
        mouthCheckBox.setOnCheckedChangeListener(this);
        headUpCheckBox.setOnCheckedChangeListener(this);
        headDownCheckBox.setOnCheckedChangeListener(this);
        headLeftCheckBox.setOnCheckedChangeListener(this);
        headRightCheckBox.setOnCheckedChangeListener(this);
        headLeftOrRightCheckBox.setOnCheckedChangeListener(this);

        List<LivenessTypeEnum> livenessList = ExampleApplication.livenessTypes;
        // For example, a shared list [Mouth, Eye] ticks Mouth first and then Eye, so selectedTypes
        // keeps that order, and a repeated entry is added once. If the list is null, no box is
        // ticked and the label is not set here.
        if (livenessList != null) {
            for (int i = 0; i < livenessList.size(); i++) {
                if (livenessList.get(i) == LivenessTypeEnum.Eye) {
                    eyeCheckBox.setChecked(true);
                    // The label shown comes from updateIndexText, which clears selectedNames
                    // first.
                    selectedNames.append(LivenessTypeEnum.Eye.name());
                    if (!selectedTypes.contains(LivenessTypeEnum.Eye)) {
                        selectedTypes.add(LivenessTypeEnum.Eye);
                    }
                }
                if (livenessList.get(i) == LivenessTypeEnum.Mouth) {
                    mouthCheckBox.setChecked(true);
                    selectedNames.append(LivenessTypeEnum.Mouth.name());
                    if (!selectedTypes.contains(LivenessTypeEnum.Mouth)) {
                        selectedTypes.add(LivenessTypeEnum.Mouth);
                    }
                }
                if (livenessList.get(i) == LivenessTypeEnum.HeadUp) {
                    headUpCheckBox.setChecked(true);
                    selectedNames.append(LivenessTypeEnum.HeadUp.name());
                    if (!selectedTypes.contains(LivenessTypeEnum.HeadUp)) {
                        selectedTypes.add(LivenessTypeEnum.HeadUp);
                    }
                }
                if (livenessList.get(i) == LivenessTypeEnum.HeadDown) {
                    headDownCheckBox.setChecked(true);
                    selectedNames.append(LivenessTypeEnum.HeadDown.name());
                    if (!selectedTypes.contains(LivenessTypeEnum.HeadDown)) {
                        selectedTypes.add(LivenessTypeEnum.HeadDown);
                    }
                }
                if (livenessList.get(i) == LivenessTypeEnum.HeadLeft) {
                    headLeftCheckBox.setChecked(true);
                    selectedNames.append(LivenessTypeEnum.HeadLeft.name());
                    if (!selectedTypes.contains(LivenessTypeEnum.HeadLeft)) {
                        selectedTypes.add(LivenessTypeEnum.HeadLeft);
                    }
                }
                if (livenessList.get(i) == LivenessTypeEnum.HeadRight) {
                    headRightCheckBox.setChecked(true);
                    selectedNames.append(LivenessTypeEnum.HeadRight.name());
                    if (!selectedTypes.contains(LivenessTypeEnum.HeadRight)) {
                        selectedTypes.add(LivenessTypeEnum.HeadRight);
                    }
                }
                if (livenessList.get(i) == LivenessTypeEnum.HeadLeftOrRight) {
                    headLeftOrRightCheckBox.setChecked(true);
                    selectedNames.append(LivenessTypeEnum.HeadLeftOrRight.name());
                    if (!selectedTypes.contains(LivenessTypeEnum.HeadLeftOrRight)) {
                        selectedTypes.add(LivenessTypeEnum.HeadLeftOrRight);
                    }
                }
            }
            updateIndexText();
        }
    }
}
