// Stand-in for GeckoLib's StatelessAnimatable: animations are played and stopped by name; the animatable's
// manager records which ones are playing.
package software.bernie.geckolib.animatable.stateless;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.RawAnimation;

public interface StatelessAnimatable extends GeoAnimatable {
    default void playAnimation(RawAnimation animation) {
        String name = animation.getAnimationStages().get(0).animationName();
        getAnimatableInstanceCache().getManagerForId(0).getPlayingAnimations().put(name, animation);
    }

    default void playLoopingAnimation(String animName) {
        playAnimation(RawAnimation.begin().thenLoop(animName));
    }

    default void playAndHoldAnimation(String animName) {
        playAnimation(RawAnimation.begin().thenPlayAndHold(animName));
    }

    default void stopAnimation(String animName) {
        getAnimatableInstanceCache().getManagerForId(0).getPlayingAnimations().remove(animName);
    }
}
