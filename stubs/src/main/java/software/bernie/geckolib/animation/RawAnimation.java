// Stand-in for GeckoLib's RawAnimation: the stages (animation name and loop type) of an animation to play.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenLoop(String animName) {
        stages.add(new Stage(animName, LoopType.LOOP));
        return this;
    }

    public RawAnimation thenPlayAndHold(String animName) {
        stages.add(new Stage(animName, LoopType.HOLD_ON_LAST_FRAME));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return stages;
    }

    /**
     * Only two loop types, unlike GeckoLib, which also has DEFAULT and PLAY_ONCE.
     */
    public enum LoopType { LOOP, HOLD_ON_LAST_FRAME }

    public record Stage(String animationName, LoopType loopType) {
    }
}
