// Stand-in for Play services' sign-in API object that issues the remote sign-in call
// (TaggedHolder kind 23); the call keeps only its request.
package unnamed;

public class SignInApi {
}
