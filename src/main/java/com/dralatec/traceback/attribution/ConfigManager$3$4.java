package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

final class ConfigManager$3$4 extends SafeRunnable {
    private ConfigManager$3 owner;

    ConfigManager$3$4(ConfigManager$3 owner) {
        this.owner = owner;
    }

    @Override
    public final void safeRun() {
        this.owner.manager.refresh();
    }
}
