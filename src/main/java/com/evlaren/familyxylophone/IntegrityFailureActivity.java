/*
 * Shows the integrity_fail layout through its binding, which is given this activity; closeApp only
 * finishes the activity.
 */
package com.evlaren.familyxylophone;

import android.app.Activity;
import android.os.Bundle;

import app.binding.IntegrityFailBinding;

public class IntegrityFailureActivity extends Activity
{
    public void closeApp(){
        this.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        IntegrityFailBinding binding = IntegrityFailBinding.inflate(getLayoutInflater());
        binding.setActivity(this);
        setContentView(binding.getRoot());
    }
}
