// Stand-in for Epic Fight's AssetAccessor: a handle that gives its asset once loaded.
package yesman.epicfight.api.asset;

public interface AssetAccessor<O> {
    O get();
}
