package unnamed;

/** Priority of a cached report; L1 is sent first. */
public enum SendPriority {
    L1, L2, L3, L4, L5
}
