/*
 * Application class whose onCreate only delegates to Core.
 */
package com.norradex.launcher74759;

import com.norradex.inforino.core.Core;

public class Application extends Core
{
    @Override
    public void onCreate()
    {
        super.onCreate();
    }
}
