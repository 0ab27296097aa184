// Stand-in for Firebase encoders' @Protobuf field annotation.
package unnamed;

public interface ProtoTag {
}
