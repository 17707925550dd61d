// Stand-in for Create's ValueSettingsBehaviour.
package com.simibubi.create.foundation.blockEntity.behaviour;

public interface ValueSettingsBehaviour {
    record ValueSettings(int row, int value) {
    }
}
