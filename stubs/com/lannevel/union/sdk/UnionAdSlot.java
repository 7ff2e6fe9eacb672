/* Stand-in for the union ad SDK's ad slot (see AdUnionTool). */
package com.lannevel.union.sdk;

public class UnionAdSlot {
    int slotId;
    int adCount = 1;

    public static class Builder {
        private final UnionAdSlot slot = new UnionAdSlot();

        public Builder setSlotId(int slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        /** Only rendering uses the size, and this stand-in renders nothing. */
        public Builder setExpressViewSize(float width, float height) {
            return this;
        }

        public UnionAdSlot build() {
            return slot;
        }
    }
}
