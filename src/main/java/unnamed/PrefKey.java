package unnamed;

/** Keys of the dates the statistics SDK records. */
public enum PrefKey {
    LastSendDate, SurvivalSaveDate, SurvivalSendDate, SurvivalSendTime
}
