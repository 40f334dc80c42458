// Stand-in for an outside class that the app names only by its obfuscated name a.a.a.a.a_2 (the
// type of AppBootstrap.dataStore, a field nothing reads or sets). Nothing calls it, so it has no
// members.
package a.a.a.a;

public class a_2 {
}
