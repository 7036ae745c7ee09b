// Stand-in for GeckoLib's StatelessGeoEntity: a stateless animatable that is an entity.
package software.bernie.geckolib.animatable.stateless;

public interface StatelessGeoEntity extends StatelessAnimatable {
}
