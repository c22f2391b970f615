// Stand-in for TerraBlender's RegionType, written from Nythoria's calls; not the real class.
package terrablender.api;

public enum RegionType {
	OVERWORLD
}
