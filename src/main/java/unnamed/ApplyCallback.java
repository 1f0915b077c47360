/*
 * Runs the apply step for one list item once a fade finishes; ResourceItem2.applyResource posts it
 * when the item is not yet the owner's selection. It raises the item's applying and the owner's
 * editing flags, then branches on owner.listType 1 to 5 to put the resource into the scene and
 * record it in a DiyRmsStore. A failed placement sets the item's state to 4 and resets
 * owner.selectedId. The store is then applied, the resource id is reported to StatsReporter, every
 * item is refreshed and both flags are cleared.
 */
package unnamed;

class ApplyCallback implements FadeCallback {
    final ResourceItem2 item;

    ApplyCallback(ResourceItem2 item) {
        this.item = item;
    }

    @Override
    public void onFade(FadeRequest callback) {
        try {
            item.applying = true;
            item.owner.editing = true;
            // The byte cast of 65535 keeps only the low eight bits, so the value passed is -1.
            item.owner.screen.setTabType((byte) 65535);
            DiyRmsStore store = new DiyRmsStore();
            if (item.owner.listType == 3) {
                // For list type 3, resId "0" means removing the slide element. This only happens
                // when "0" is not already the selection, so choosing it twice does nothing.
                if (item.resId.equals("0")) {
                    if (!item.owner.selectedId.equals(item.resId)) {
                        item.owner.screen.removeSlideElement();
                        item.saveSelection(store);
                    }
                } else if (item.owner.screen.replaceSlideElement(item.resId, item.binName)) {
                    item.saveSelection(store);
                } else {
                    item.state = 4;
                    item.owner.selectedId = "0";
                }
            } else if (item.owner.listType == 1) {
                // applyWidgetSelection both places the widget and writes to the store, so a false
                // result only needs to be recorded as state 4 and an empty selection.
                if (!item.owner.applyWidgetSelection(store, item.resId, item.binName)) {
                    item.state = 4;
                    item.owner.selectedId = "";
                }
            } else if (item.owner.listType == 2) {
                item.owner.initLoadMoreHint();
                item.owner.setWidgetValues(store, DiyUnlockEmbed.KEY_SCALE, DiyUnlockEmbed.KEY_ROTATE, DiyUnlockEmbed.KEY_COLOR);
                // The selected id and bin name are written before reloadUnlockElement, and
                // store.apply below runs on both outcomes, so they are persisted even when the
                // reload fails.
                store.setSelectedResId(item.resId);
                store.setSelectedBinName(item.binName);
                if (item.owner.screen.reloadUnlockElement()) {
                    item.owner.screen.setTabType((byte) 65535);
                    item.owner.screen.setSelectedId(-1);
                    PreferenceHelper.setResetSceneCodeGuide(LockerApp.appContext, "");
                    DiyUnlockWriter writer = new DiyUnlockWriter(LockerApp.appContext);
                    writer.setEnabled(true);
                    writer.commit();
                    GlobalParams.defaultVersionCode = item.resId;
                    item.owner.screen.gestureHandler.setActive(true);
                    item.owner.screen.cancelPending();
                    item.owner.selectedId = item.resId;
                    item.owner.refreshItems();
                } else {
                    item.state = 4;
                    item.owner.selectedId = "200000";
                }
            } else if (item.owner.listType == 4) {
                // Type 4 reads its widget values from the DiySprite keys with the fixed "_10001"
                // suffix instead of the DiyUnlockEmbed keys used by type 2.
                item.owner.setWidgetValues(store, DiySprite.scaleKeyPrefix + "_10001",
                        DiySprite.rotateKeyPrefix + "_10001", DiySprite.colorKeyPrefix + "_10001");
                if (item.owner.screen.replaceFrontElement(item.resId, item.binName)) {
                    store.putResId(item.owner.listType, item.resId);
                    store.putBinName(item.owner.listType, item.binName);
                    item.owner.selectedId = item.resId;
                    item.owner.refreshItems();
                } else {
                    item.state = 4;
                    item.owner.selectedId = "";
                }
            } else if (item.owner.listType == 5) {
                // addDecoration result: 0 or more saves the slot, -1 is an error, and -2 only
                // re-enables gestures. Any other negative value does nothing.
                int slot = item.owner.screen.addDecoration(item.resId, item.binName);
                if (slot >= 0) {
                    store.putSlotResId(item.binName, item.owner.listType, item.resId);
                    store.putSlotValue(item.binName, String.valueOf(slot));
                    item.owner.screen.gestureHandler.setActive(true);
                    item.owner.screen.cancelPending();
                } else if (slot == -1) {
                    item.state = 4;
                } else if (slot == -2) {
                    item.owner.screen.gestureHandler.setActive(true);
                    item.owner.screen.cancelPending();
                }
            }
            // Runs for every branch, failed or not, so anything a branch already wrote to the
            // store is kept.
            store.apply();
            // Example: resId "0" with listType 3 reports "30", resId "0" with any other type
            // reports "0", and any other resId is reported as it is.
            String reportKey = "0";
            if ("0".equals(item.resId)) {
                if (item.owner.listType == 3) {
                    reportKey = "30";
                }
            } else {
                reportKey = item.resId;
            }
            StatsReporter.reportExit(reportKey);
            if (AppPaths2.debugEnabled) {
                Logger.debug("msg", "touse resid:" + item.resId + ",binname:" + item.binName);
            }
            item.owner.updateAllItems();
            item.applying = false;
            item.owner.editing = false;
        } catch (Exception ex) {
            // An exception from any branch is only printed, and the fade callback returns
            // normally.
            ex.printStackTrace();
        }
    }
}
